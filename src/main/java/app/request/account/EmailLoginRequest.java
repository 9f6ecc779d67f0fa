/*
 * Builds the email-and-password login call: the constructor keeps both credentials, and
 * prepareParams emits them as the email and password fields for the /emailLogin path.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import java.util.Set;

/**
 * 电邮密码登录
 */
public class EmailLoginRequest extends ServiceRequest {

    String email;
    String password;

    public EmailLoginRequest(Context context, String email, String password) {
        super(context);
        this.email = email;
        this.password = password;
    }

    @Override
    public String getPath() {
        return "/emailLogin";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Names and values are passed to addToParames as alternating arguments.
        AbstractRequest.addToParames(params, "email", email, "password", password);
    }

}
