/*
 * Sends an unbind request for an email address to the /unbindEmail endpoint, including mobile,
 * email and code only when each one has non-blank text.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class UnbindEmailRequest extends ServiceRequest {

    String mobile;
    String email;
    String code;

    public UnbindEmailRequest(Context context, String mobile, String email, String code) {
        super(context);
        this.mobile = mobile;
        this.email = email;
        this.code = code;
    }

    @Override
    public String getPath() {
        return "/unbindEmail";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The logic matches the verify-code check: trimming decides inclusion, the untrimmed value
        // is sent, and a blank code is dropped rather than sent empty.
        if (mobile != null && mobile.trim().length() > 0) {
            AbstractRequest.addToParames(params, "mobile", mobile);
        }
        if (email != null && email.trim().length() > 0) {
            AbstractRequest.addToParames(params, "email", email);
        }

        if (code != null && code.trim().length() > 0) {
            AbstractRequest.addToParames(params, "code", code);
        }
    }

}
