/*
 * Registers an account by mobile number through the /mobileRegister endpoint, sending the number,
 * password and verification code.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class MobileRegisterRequest extends ServiceRequest {

    private String mobile;
    private String password;
    private String code;
    private Long activityId;

    public MobileRegisterRequest(Context context, String mobile, String password, String code) {
        super(context);
        this.mobile = mobile;
        this.password = password;
        this.code = code;

    }

    @Override
    public String getPath() {
        return "/mobileRegister";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // These three pairs go directly into the set rather than through the helper, so they are
        // added whatever their values, null included.
        params.add(new NameValuePair<String, String>("mobile", mobile));
        params.add(new NameValuePair<String, String>("password", password));
        params.add(new NameValuePair<String, String>("code", code));
        // The activity id is sent only when it is non-null, as decimal text.
        if (activityId != null) {
            AbstractRequest.addToParames(params, "activity_id", String.valueOf(activityId));
        }
    }

}
