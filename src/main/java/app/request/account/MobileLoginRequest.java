/*
 * Mobile-number login call for /mobileLogin that sends the number and password given to the
 * constructor.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class MobileLoginRequest extends ServiceRequest {

    private String mobile;
    private String password;

    public MobileLoginRequest(Context context, String mobile, String password) {
        super(context);
        this.mobile = mobile;
        this.password = password;
    }

    @Override
    public String getPath() {
        return "/mobileLogin";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Both pairs are added without a null check, unlike the optional fields in the other login
        // requests, so callers should pass non-null values.
        params.add(new NameValuePair<>("mobile", mobile));
        params.add(new NameValuePair<>("password", password));
    }
}
