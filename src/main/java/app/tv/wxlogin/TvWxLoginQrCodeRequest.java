/*
 * Notifies the service of a scan-login QR code through /tvNotifyWxLoginQRCode, sending only the
 * code's uuid.
 */
package app.tv.wxlogin;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 微信扫码登录请求
 */
public class TvWxLoginQrCodeRequest extends ServiceRequest {
    String uuid;

    public TvWxLoginQrCodeRequest(Context context, String uuid) {
        super(context);
        this.uuid = uuid;
    }

    @Override
    public String getPath() {
        return "/tvNotifyWxLoginQRCode";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The uuid is sent as it is, with no null or blank check, unlike the device token in
        // TvLoginQrCodeRequest.
        AbstractRequest.addToParames(params,
                "uuid", uuid);
    }
}
