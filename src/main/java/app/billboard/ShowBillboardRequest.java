/*
 * Reports a display of a billboard through the /showBillboard path and sends the billboard id. The
 * ServiceRequest constructor picks the base URL from that path.
 */
package app.billboard;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 广告的展示数 埋点
 */

public class ShowBillboardRequest extends ServiceRequest {

    int billboardId;

    public ShowBillboardRequest(Context context, int billboardId) {
        super(context);
        this.billboardId = billboardId;
    }

    @Override
    public String getPath() {
        return "/showBillboard";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The int id is sent as decimal text under the key "bid". For example, an id of 15 is sent
        // as "15".
        AbstractRequest.addToParames(params,
                "bid", "" + billboardId);
    }
}
