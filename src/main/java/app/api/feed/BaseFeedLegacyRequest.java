/*
 * Base for feed calls built on FormRequest, fixing their base URL to the configured service-info
 * address.
 */
package app.api.feed;

import app.cache.config.AppConfigManager;
import app.network.request.FormRequest;

import android.content.Context;

abstract public class BaseFeedLegacyRequest extends FormRequest {
    public BaseFeedLegacyRequest(Context context) {
        super(context);
        setBaseUrl(AppConfigManager.getInstance().getConfig().getServiceInfo());
    }
}
