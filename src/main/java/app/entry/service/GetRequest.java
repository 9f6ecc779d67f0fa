/*
 * Builds a request to /entry/service/get that sends the serial id as serial_id; unlike the other
 * requests in this package, it extends BaseMallRequest rather than BaseMallLegacyRequest.
 */
package app.entry.service;

import app.api.mall.BaseMallRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class GetRequest extends BaseMallRequest {

    String serialId;


    public GetRequest(Context context, String serialId) {
        super(context);
        this.serialId = serialId;
    }

    @Override
    public String getPath() {
        return "/entry/service/get";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "serial_id", serialId);
    }
}
