/*
 * Points-service request to /medal/getAll for the user whose long id is passed in, sent as
 * user_id.
 */
package app.api.point.medal;

import app.api.point.BasePointRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class MedalAllRequest extends BasePointRequest {
    private long userId;

    public MedalAllRequest(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public String getPath() {
        return "/medal/getAll";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Always sent, e.g. userId 1001 gives user_id=1001, and 0 is sent as 0 too.
        AbstractRequest.addToParames(params, "user_id", ""+userId);
    }
}
