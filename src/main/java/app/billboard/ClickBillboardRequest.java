/*
 * Reports a click on a billboard through the /clickBillboard path and sends the billboard id. The
 * ServiceRequest constructor picks the base URL from that path.
 */
package app.billboard;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 广告的点击数埋点
 */

public class ClickBillboardRequest extends ServiceRequest {

    int billboardId;

    public ClickBillboardRequest(Context context, int billboardId) {
        super(context);
        this.billboardId = billboardId;
    }

    @Override
    public String getPath() {
        return "/clickBillboard";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The int id is sent as decimal text under the key "bid". For example, an id of 15 is sent
        // as "15".
        AbstractRequest.addToParames(params,
                "bid", "" + billboardId);
    }
}
