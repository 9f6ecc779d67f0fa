/*
 * Fb login call that sends fb_id and fb_token to /fbLogin on its own host rather than the default
 * one.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import java.util.Set;

public class FbLoginRequest extends ServiceRequest {

    String fbId;
    String fbToken;

    public FbLoginRequest(Context context, String fbId, String fbToken) {
        super(context);
        this.fbId = fbId;
        this.fbToken = fbToken;
        // Replaces the base URL for every instance, so /fbLogin resolves against this auth host.
        setBaseUrl("https://auth.login-host.example/ftauth");
    }

    @Override
    public String getPath() {
        return "/fbLogin";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "fb_id", fbId, "fb_token", fbToken);
    }

}
