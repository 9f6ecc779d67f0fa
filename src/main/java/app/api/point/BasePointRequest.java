/*
 * Base for points-service calls built on BaseRequest; its constructor sets the base URL to the
 * configured points service.
 */
package app.api.point;

import app.cache.config.AppConfigManager;
import app.network.request.BaseRequest;

import android.content.Context;

public abstract class BasePointRequest extends BaseRequest {
    public BasePointRequest(Context context) {
        super(context);
        setBaseUrl(AppConfigManager.getInstance().getConfig().getServicePoint());
    }
}
