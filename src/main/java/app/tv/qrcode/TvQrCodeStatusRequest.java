/*
 * Updates the status of the QR code identified by uuid through /updateQRCodeStatus.
 */
package app.tv.qrcode;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class TvQrCodeStatusRequest extends ServiceRequest {
    private String uuid;
    private int status;

    public TvQrCodeStatusRequest(Context context, String uuid, int status) {
        super(context);
        this.uuid = uuid;
        this.status = status;
    }

    @Override
    public String getPath() {
        return "/updateQRCodeStatus";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // uuid and status are sent in one call as alternating names and values. The int status is
        // sent as decimal text with no range check, so 2 becomes "2".
        AbstractRequest.addToParames(params,
                "uuid", uuid,
                "status", ""+ status);
    }
}
