/*
 * Queries pay status from a fixed external host rather than the configured ec service. It sends
 * the app package name and a sign value.
 */
package app.api.pay.order;

import app.fitness.model.NameValuePair;
import app.network.request.JsonRequest;

import android.content.Context;

import java.util.Set;

public class PayStatusRequest extends JsonRequest {

    private String appPkgName = null;
    private String sign = null;

    public PayStatusRequest(Context context, String pkgName, String sign) {
        super(context);
        this.sign = sign;
        this.appPkgName = pkgName;
        setBaseUrl("https://ja.funtv.bestv.com.cn");
        setAppendParams(false);
    }

    @Override
    public String getPath() {
        return "/app/v1/pay/status";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Concatenation with "" turns a null package name or sign into the text "null" instead of
        // leaving the field out.
        addToParames(params, "appPkgName", "" + appPkgName);
        addToParames(params, "sign", "" + sign);
    }
}
