/*
 * Sends a password change to the /changePassword endpoint, identifying the account by mobile
 * number, email or both.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import android.content.Context;

import java.util.Set;

public class ChangePasswordRequest extends ServiceRequest {

    private String mobile;
    private String email;
    private String password;
    private String code;

    public ChangePasswordRequest(Context context, String mobile, String email, String password, String code) {
        super(context);
        this.mobile = mobile;
        this.email = email;
        this.password = password;
        this.code = code;
    }

    @Override
    public String getPath() {
        return "/changePassword";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // A value that is blank after trimming is left out, but a kept value is sent untrimmed, so
        // ' x ' goes out with its spaces.
        if (mobile != null && mobile.trim().length() > 0) {
            params.add(new NameValuePair<String, String>("mobile", mobile));
        }
        if (email != null && email.trim().length() > 0) {
            params.add(new NameValuePair<String, String>("email", email));
        }
        // Password and code are added with no check at all, unlike the two identifiers above, so
        // they are present even when null.
        params.add(new NameValuePair<String, String>("password", password));
        params.add(new NameValuePair<String, String>("code", code));
    }

}
