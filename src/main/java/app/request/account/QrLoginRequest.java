/*
 * Requests a QR login link from /wxwd/requestLoginQR on a separate host set in the constructor,
 * sending the caller's uuid as the only field.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import java.util.Set;

/**
 * 请求二维码登录链接
 */
public class QrLoginRequest extends ServiceRequest {

    String uuid;

    public QrLoginRequest(Context context, String uuid ) {
        super(context);
        this.uuid = uuid;
        // Uses the same base URL as the two Wxyg requests; the three differ only in path.
        setBaseUrl("https://se.api-host.example/ftuser");
    }

    @Override
    public String getPath() {
        return "/wxwd/requestLoginQR";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "uuid", uuid );
    }

}
