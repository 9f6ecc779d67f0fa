/*
 * Base for mall calls built on BaseRequest, pointing each subclass at the configured mall service
 * base URL.
 */
package app.api.mall;

import app.cache.config.AppConfigManager;
import app.network.request.BaseRequest;

import android.content.Context;

public abstract class BaseMallRequest extends BaseRequest {
    public BaseMallRequest(Context context) {
        super(context);
        setBaseUrl(AppConfigManager.getInstance().getConfig().getServiceMall());
    }
}
