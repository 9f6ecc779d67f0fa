/*
 * Combined register-or-login call for /mobileRegisterOrLogin. Mobile, password and code are always
 * added, and an optional activity id is appended only when supplied.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import java.util.Set;

public class MobileRegisterOrLoginRequest extends ServiceRequest {

    private String mobile;
    private String password;
    private String code;
    private Long activityId;

    public MobileRegisterOrLoginRequest(Context context, String mobile, String password, String code) {
        super(context);
        this.mobile = mobile;
        this.password = password;
        this.code = code;
    }

    /**
     * Chains to the three-value constructor and then sets activityId. The shorter constructor
     * leaves activityId null.
     */
    public MobileRegisterOrLoginRequest(Context context, String mobile, String password, String code, Long activityId) {
        this(context, mobile, password, code);
        this.activityId = activityId;
    }

    @Override
    public String getPath() {
        return "/mobileRegisterOrLogin";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        params.add(new NameValuePair<>("mobile", mobile));
        params.add(new NameValuePair<>("password", password));
        params.add(new NameValuePair<>("code", code));

        // A null activityId leaves the field out. Otherwise String.valueOf converts it, so 42L is
        // sent as "42" under activity_id.
        if (activityId != null) {
            AbstractRequest.addToParames(params, "activity_id", String.valueOf(activityId));
        }
    }
}
