/*
 * Sends a uuid to /wx/requestLoginQR on the parent's base URL. It is identical to the Ftuser
 * variant except that it does not override the base URL.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class WxRequestLoginQrRequest extends ServiceRequest {

    String uuid;

    public WxRequestLoginQrRequest(Context context, String uuid) {
        super(context);
        this.uuid = uuid;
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
