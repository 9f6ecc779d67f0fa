package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * Asks for a WeChat login QR code under the wxwd path (same shape as WxjwRequestLoginQrRequest).
 */
public class WxwdRequestLoginQrRequest extends ServiceRequest {

    /**
     * Set only by the constructor and sent as the single request parameter, named uuid.
     */
    String uuid;

    public WxwdRequestLoginQrRequest(Context context, String uuid) {
        super(context);
        this.uuid = uuid;
        setBaseUrl("https://se.service.example/user");
    }

    @Override
    public String getPath() {
        return "/wxwd/requestLoginQR";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "uuid", uuid);
    }
}
