/*
 * Notifies the service of a QR-code daka through /tvNotifyDakaQRCode. It sends the code's uuid
 * together with uthid.
 */
package app.tv.qrcode;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 二维码打卡通知
 */
public class TvQrCodeDakaRequest extends ServiceRequest {
    private String uuid;
    private long uthId;

    public TvQrCodeDakaRequest(Context context, String uuid, long uthId) {
        super(context);
        this.uuid = uuid;
        this.uthId = uthId;
    }

    @Override
    public String getPath() {
        return "/tvNotifyDakaQRCode";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // A single call passes alternating names and values. The long uthId is rendered as decimal
        // text, so 42 becomes "42".
        AbstractRequest.addToParames(params,
                "uuid", uuid,
                "uthid", ""+ uthId);
    }
}
