/*
 * Requests "/loadUserProfile" through AuthServiceRequest for one user. The id is fixed in the
 * constructor and sent as the request's only parameter.
 */
package app.network.profile;

import app.net.base.AuthServiceRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

import static app.network.core.AbstractRequest.addToParames;

public class LoadUserProfile extends AuthServiceRequest {
    /**
     * Set once in the constructor and never changed.
     */
    private long userId;

    public LoadUserProfile(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public String getPath() {
        return "/loadUserProfile";
    }

    /**
     * Sends the id as user_id, and the concatenation with "" turns it into decimal text, so 1024
     * becomes "1024".
     */
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        addToParames(params, "user_id", this.userId + "");
    }
}
