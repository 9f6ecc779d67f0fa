/*
 * Sends a uuid to the /wxwd/checkUserLogin path on a fixed base URL, with that uuid passed
 * unchecked as the only parameter.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class WxwdCheckUserLoginRequest extends ServiceRequest {

    String uuid;

    public WxwdCheckUserLoginRequest(Context context, String uuid) {
        super(context);
        this.uuid = uuid;
        // The base URL is replaced in the constructor, the same way as in the wx and wxjw variants
        // that set it.
        setBaseUrl("https://se.service.example/user");
    }

    @Override
    public String getPath() {
        return "/wxwd/checkUserLogin";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "uuid", uuid);
    }
}
