/*
 * Sends a uuid to /wx/checkUserLogin on whatever base URL the parent sets. It differs from the
 * Ftuser variant only in not calling setBaseUrl, so the two share a path but not a base.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class WxCheckUserLoginRequest extends ServiceRequest {

    String uuid;

    public WxCheckUserLoginRequest(Context context, String uuid) {
        super(context);
        this.uuid = uuid;
    }

    @Override
    public String getPath() {
        return "/wx/checkUserLogin";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "uuid", uuid);
    }
}
