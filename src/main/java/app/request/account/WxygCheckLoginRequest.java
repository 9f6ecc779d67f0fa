/*
 * Calls /wxyg/checkUserLogin on the host set in the constructor, sending the caller's uuid as its
 * only field.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import java.util.Set;

public class WxygCheckLoginRequest extends ServiceRequest {

    String uuid;

    /**
     * Shares its base URL and uuid field name with WxygLoginQrRequest, which targets
     * /wxyg/requestLoginQR instead.
     */
    public WxygCheckLoginRequest(Context context, String uuid ) {
        super(context);
        this.uuid = uuid;
        setBaseUrl("https://se.api-host.example/ftuser");
    }

    @Override
    public String getPath() {
        return "/wxyg/checkUserLogin";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "uuid", uuid );
    }

}
