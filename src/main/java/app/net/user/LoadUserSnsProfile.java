/*
 * Builds a request to /loadUserSnsProfile for one user whose primitive id is fixed at
 * construction.
 */
package app.net.user;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadUserSnsProfile extends BaseSnsRequest {
    private long userId;

    public LoadUserSnsProfile(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public String getPath() {
        return "/loadUserSnsProfile";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The id is always present, so user_id is added on every call; 1001 is sent as "1001".
        AbstractRequest.addToParames(params, "user_id", userId + "");
    }
}
