/*
 * Base for feed calls built on BaseRequest; its constructor points every subclass at the
 * configured service-info base URL.
 */
package app.api.feed;

import app.cache.config.AppConfigManager;
import app.network.request.BaseRequest;

import android.content.Context;

abstract public class BaseFeedRequest extends BaseRequest {
    public BaseFeedRequest(Context context) {
        super(context);
        setBaseUrl(AppConfigManager.getInstance().getConfig().getServiceInfo());
    }
}
