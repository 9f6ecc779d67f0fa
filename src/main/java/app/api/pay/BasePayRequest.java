/*
 * Base for BaseRequest-based calls to the same ec service URL that BaseEcRequest uses, read from
 * the app config.
 */
package app.api.pay;

import app.cache.config.AppConfigManager;
import app.network.request.BaseRequest;

import android.content.Context;

public abstract class BasePayRequest extends BaseRequest {

    public BasePayRequest(Context context) {
        super(context);
        setBaseUrl(AppConfigManager.getInstance().getConfig().getServiceEc());
    }
}
