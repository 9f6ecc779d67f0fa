/*
 * Builds a request to "/loadMyProfile" on AuthServiceRequest and adds no parameters of its own, so
 * it needs only a context.
 */
package app.network.profile;

import app.net.base.AuthServiceRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class LoadMyProfile extends AuthServiceRequest {
    public LoadMyProfile(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/loadMyProfile";
    }

    /**
     * Left empty on purpose, so nothing is added to the parameter set for this request.
     */
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
    }
}
