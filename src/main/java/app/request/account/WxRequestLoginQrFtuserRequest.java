/*
 * Sends a uuid to the /wx/requestLoginQR path against its own fixed base URL rather than the one
 * the parent sets.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class WxRequestLoginQrFtuserRequest extends ServiceRequest {

    String uuid;

    public WxRequestLoginQrFtuserRequest(Context context, String uuid) {
        super(context);
        this.uuid = uuid;
        // Setting the base here points this request at a separate service, while the plain
        // WxRequestLoginQrRequest keeps the parent's base.
        setBaseUrl("https://se.service.example/user");
    }

    @Override
    public String getPath() {
        return "/wx/requestLoginQR";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "uuid", uuid);
    }
}
