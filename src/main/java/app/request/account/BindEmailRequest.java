/*
 * Holds an email address and a code and sends them to the /bindEmail endpoint.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class BindEmailRequest extends ServiceRequest {

    String email;
    String code;

    public BindEmailRequest(Context context, String email, String code) {
        super(context);
        this.email = email;
        this.code = code;
    }

    @Override
    public String getPath() {
        return "/bindEmail";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Both pairs go to the shared parameter helper in one call, email first and then code,
        // with no null check made here.
        AbstractRequest.addToParames(params, "email", email, "code", code);
    }

}
