/*
 * Base for SNS requests built on FormRequest; like BaseSnsRequest, it sets the SNS service URL
 * from the app config.
 */
package app.sns.base;

import app.cache.config.AppConfigManager;
import app.network.request.FormRequest;

import android.content.Context;

public abstract class SnsRequest extends FormRequest {

    public SnsRequest(Context context) {
        super(context);
        setBaseUrl(AppConfigManager.getInstance().getConfig().getServiceSns());
    }

}
