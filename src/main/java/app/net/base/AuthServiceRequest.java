/*
 * Base class for requests built on BaseRequest. The constructor sets the base URL to the config's
 * service-auth address when ApiWhitelist lists the path, and otherwise to the service-user
 * address.
 */
package app.net.base;

import app.api.account.ApiWhitelist;
import app.cache.config.AppConfigManager;
import app.network.request.BaseRequest;

import android.content.Context;

public abstract class AuthServiceRequest extends BaseRequest {

    public AuthServiceRequest(Context context) {
        super(context);
        String url;
        // getPath runs during superclass construction, before any subclass field is assigned.
        // Overrides must therefore return a value that does not depend on those fields.
        if (ApiWhitelist.isWhitelisted(getPath())) {
            url = AppConfigManager.getInstance().getConfig().getServiceAuth();
        } else {
            url = AppConfigManager.getInstance().getConfig().getServiceUser();
        }
        setBaseUrl(url);
    }
}
