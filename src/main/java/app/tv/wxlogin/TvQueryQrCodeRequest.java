/*
 * Queries the state of a TV QR code through /tvQueryTvQRCode. It sends the code's uuid and, for a
 * login query, also login=1.
 */
package app.tv.wxlogin;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 查询二维码状态
 */
public class TvQueryQrCodeRequest extends ServiceRequest {
    String uuid;
    String login;

    public TvQueryQrCodeRequest(Context context, String uuid, boolean isLogin) {
        super(context);
        this.uuid = uuid;
        // The flag is stored as "1" or null so that prepareParams can drop it with a null test. A
        // false flag never sends a "login" parameter.
        this.login = isLogin ? "1" : null;
    }

    @Override
    public String getPath() {
        return "/tvQueryTvQRCode";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params,
                "uuid", uuid);
        if (login != null) {
            AbstractRequest.addToParames(params,
                    "login", login);
        }
    }
}
