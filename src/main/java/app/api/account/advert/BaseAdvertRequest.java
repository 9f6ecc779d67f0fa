/*
 * Base for advert requests. The constructor points each request at the advert service URL read
 * from the app config.
 */
package app.api.account.advert;

import app.cache.config.AppConfigManager;
import app.network.request.BaseRequest;

import android.content.Context;

public abstract class BaseAdvertRequest extends BaseRequest {

    public BaseAdvertRequest(Context context) {
        super(context);
        setBaseUrl(AppConfigManager.getInstance().getConfig().getServiceAdv());
    }
}
