/*
 * Points-service request to /medal/getShow, built exactly like the getAll medal request but on a
 * different path, with user_id taken from the constructor.
 */
package app.api.point.medal;

import app.api.point.BasePointRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class MedalShowRequest extends BasePointRequest {
    private long userId;

    public MedalShowRequest(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public String getPath() {
        return "/medal/getShow";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // userId is a primitive long, so it can't be null and is always sent.
        AbstractRequest.addToParames(params, "user_id", ""+userId);
    }
}
