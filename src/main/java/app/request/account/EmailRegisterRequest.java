/*
 * Email registration call for /emailRegister that sends the address, password and code captured at
 * construction.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import java.util.Set;

/**
 * 电邮注册
 */
public class EmailRegisterRequest extends ServiceRequest {

    String email;
    String code;
    String password;

    /**
     * Arguments come as email, password, code, which differs from the field order above, so
     * callers must pass the code last.
     */
    public EmailRegisterRequest(Context context, String email, String password, String code) {
        super(context);
        this.email = email;
        this.password = password;
        this.code = code;
    }

    @Override
    public String getPath() {
        return "/emailRegister";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "email", email, "password", password, "code", code);
    }

}
