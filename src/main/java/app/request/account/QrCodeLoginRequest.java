/*
 * Sends a single uuid to the /qrCodeLogin endpoint; the constructor stores it and prepareParams
 * passes it to the shared helper under the name uuid.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class QrCodeLoginRequest extends ServiceRequest {

    String uuid;

    public QrCodeLoginRequest(Context context, String uuid) {
        super(context);
        this.uuid = uuid;
    }


    @Override
    public String getPath() {
        return "/qrCodeLogin";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "uuid", uuid);
    }
}
