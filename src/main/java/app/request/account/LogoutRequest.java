/*
 * Logout call for /logout. It needs only a Context, and its empty prepareParams adds no parameters
 * of its own.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class LogoutRequest extends ServiceRequest {

    public LogoutRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/logout";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {

    }

}
