/*
 * Fetches recommended users from /loadRecommendUsers, asking for the given count. As an
 * AuthServiceRequest, its base URL depends on whether ApiWhitelist lists the path.
 */
package app.follow.request;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class LoadRecommendUsersRequest extends AuthServiceRequest {

    int count;

    public LoadRecommendUsersRequest(Context context, int count) {
        super(context);
        this.count = count;
    }

    @Override
    public String getPath() {
        return "/loadRecommendUsers";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The count is sent as decimal text, so 10 becomes "10". Zero and negative values are
        // passed through without a check.
        AbstractRequest.addToParames(params,
                "count", "" + count);
    }
}
