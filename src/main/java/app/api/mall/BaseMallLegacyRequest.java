/*
 * Base for mall calls built on FormRequest; its constructor sets every subclass's base URL to the
 * configured mall service.
 */
package app.api.mall;

import app.cache.config.AppConfigManager;
import app.network.request.FormRequest;

import android.content.Context;

public abstract class BaseMallLegacyRequest extends FormRequest {
    public BaseMallLegacyRequest(Context context) {
        super(context);
        setBaseUrl(AppConfigManager.getInstance().getConfig().getServiceMall());
    }
}
