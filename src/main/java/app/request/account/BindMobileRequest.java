/*
 * Sends a mobile number and a code to the /bindMobile endpoint, adding an activity id and a
 * password only when the caller supplies them.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class BindMobileRequest extends ServiceRequest {

    private String mobile;
    private String code;
    private Long activityId;
    private String password;

    public BindMobileRequest(Context context, String mobile, String code, Long activityId, String password) {
        super(context);
        this.mobile = mobile;
        this.code = code;
        this.activityId = activityId;
        this.password = password;
    }

    @Override
    public String getPath() {
        return "/bindMobile";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Mobile and code are passed to the helper whatever their value; only the two optional
        // fields below are checked for null.
        AbstractRequest.addToParames(params, "mobile", mobile);
        AbstractRequest.addToParames(params, "code", code);
        // The Long id is turned into decimal text, so an id of 42 is sent as 42; a null id leaves
        // the name out entirely.
        if (activityId != null) {
            AbstractRequest.addToParames(params, "activity_id", String.valueOf(activityId));
        }
        if (password != null) {
            AbstractRequest.addToParames(params, "password", password);
        }
    }

}
