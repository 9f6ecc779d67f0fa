/*
 * Base for SNS requests built on BaseRequest; each instance is pointed at the SNS service URL from
 * the app config.
 */
package app.sns.base;

import app.cache.config.AppConfigManager;
import app.network.request.BaseRequest;

import android.content.Context;

public abstract class BaseSnsRequest extends BaseRequest {

    public BaseSnsRequest(Context context) {
        super(context);
        // The URL is read once here, so a later config change does not alter a request that is
        // already built.
        setBaseUrl(AppConfigManager.getInstance().getConfig().getServiceSns());
    }

}
