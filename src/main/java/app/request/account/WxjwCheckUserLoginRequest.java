/*
 * Sends a uuid to the /wxjw/checkUserLogin path on a fixed base URL. prepareParams adds that uuid,
 * unchecked, as the only parameter.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 检查微信登录状态
 */
public class WxjwCheckUserLoginRequest extends ServiceRequest {

    String uuid;

    public WxjwCheckUserLoginRequest(Context context, String uuid) {
        super(context);
        this.uuid = uuid;
        // The constructor overrides the parent's base URL, so this path is resolved against the
        // fixed service base rather than the default.
        setBaseUrl("https://se.service.example/user");
    }

    @Override
    public String getPath() {
        return "/wxjw/checkUserLogin";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "uuid", uuid);
    }
}
