/*
 * Base for requests to the video service: the constructor points each request at the video service
 * address from the app config.
 */
package app.api.base;

import app.cache.config.AppConfigManager;
import app.network.request.BaseRequest;

import android.content.Context;

public abstract class BaseVideoRequest extends BaseRequest {
    public BaseVideoRequest(Context ctx){
        super(ctx);

        this.setBaseUrl(AppConfigManager.getInstance().getConfig().getServiceVideo());
    }
}
