/*
 * Requests a login QR from /wxyg/requestLoginQR on a separate host set in the constructor, with
 * the caller's uuid as the single field.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import java.util.Set;

/**
 * 请求公众号登录二维码
 */
public class WxygLoginQrRequest extends ServiceRequest {

    String uuid;

    public WxygLoginQrRequest(Context context, String uuid ) {
        super(context);
        this.uuid = uuid;
        // Overrides the base URL for each instance with the same value that QrLoginRequest and
        // WxygCheckLoginRequest use.
        setBaseUrl("https://se.api-host.example/ftuser");
    }

    @Override
    public String getPath() {
        return "/wxyg/requestLoginQR";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "uuid", uuid );
    }

}
