/*
 * Builds a mall request to /entry/service/sign with the serial id as its only parameter, sent as
 * serial_id.
 */
package app.entry.service;

import app.api.mall.BaseMallLegacyRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class SignRequest extends BaseMallLegacyRequest {

    String serialId;

    public SignRequest(Context context, String serialId) {
        super(context);
        this.serialId = serialId;
    }

    @Override
    public String getPath() {
        return "/entry/service/sign";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "serial_id", serialId);
    }
}
