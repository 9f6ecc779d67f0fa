/*
 * Base for FormRequest-based requests that target the ec service URL, which is taken from the app
 * config.
 */
package app.api.pay;

import app.cache.config.AppConfigManager;
import app.network.request.FormRequest;

import android.content.Context;

public abstract class BaseEcRequest extends FormRequest {

    public BaseEcRequest(Context context) {
        super(context);
        setBaseUrl(AppConfigManager.getInstance().getConfig().getServiceEc());
    }
}
