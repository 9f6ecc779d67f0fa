/*
 * Builds a mall request to /entry/service/cancel whose only parameter is serial_id, taken
 * unchanged from the constructor argument; the base class supplies everything else that goes out
 * with it.
 */
package app.entry.service;

import app.api.mall.BaseMallLegacyRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class CancelRequest extends BaseMallLegacyRequest {

    String serialId;


    public CancelRequest(Context context, String serialId) {
        super(context);
        this.serialId = serialId;
    }

    @Override
    public String getPath() {
        return "/entry/service/cancel";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "serial_id", serialId);
    }
}
