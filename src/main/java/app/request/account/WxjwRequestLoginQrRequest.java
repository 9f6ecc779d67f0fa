/*
 * Sends a uuid to the /wxjw/requestLoginQR path on a fixed base URL. prepareParams adds that uuid,
 * unchecked, as the only parameter.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 获取微信登录二维码
 */
public class WxjwRequestLoginQrRequest extends ServiceRequest {

    String uuid;

    public WxjwRequestLoginQrRequest(Context context, String uuid) {
        super(context);
        this.uuid = uuid;
        // The constructor overrides the parent's base URL, so this request goes to the same fixed
        // base as the matching wxjw check request.
        setBaseUrl("https://se.service.example/user");
    }

    @Override
    public String getPath() {
        return "/wxjw/requestLoginQR";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "uuid", uuid);
    }
}
