/*
 * Notifies the service of a TV QR-code login through /tvNotifyLoginQRCode. It sends the code's
 * uuid and, when one is present, a device token.
 */
package app.tv.login;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 扫码登录请求
 */
public class TvLoginQrCodeRequest extends ServiceRequest {
    String uuid;
     String deviceToken ;

    public TvLoginQrCodeRequest(Context context, String uuid, String deviceToken) {
        super(context);
        this.uuid = uuid;
        this.deviceToken = deviceToken;
    }

    @Override
    public String getPath() {
        return "/tvNotifyLoginQRCode";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The uuid is added without a null or blank check.
        AbstractRequest.addToParames(params,
                "uuid", uuid);

        // The token is sent only if it contains a non-whitespace character. For example, null, ""
        // and "   " are all skipped, while " ab " is sent untrimmed.
        if (deviceToken != null && deviceToken.trim().length()>0){
            AbstractRequest.addToParames(params,
                    "device_token",deviceToken);
        }
    }
}
