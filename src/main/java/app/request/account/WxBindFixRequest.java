/*
 * Sends a wx open id and union id to the /wxBindFix endpoint.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class WxBindFixRequest extends ServiceRequest {

    String wxOpenId;
    String wxUnionId;

    public WxBindFixRequest(Context context, String wxOpenId, String wxUnionId) {
        super(context);
        this.wxOpenId = wxOpenId;
        this.wxUnionId = wxUnionId;
    }

    @Override
    public String getPath() {
        return "/wxBindFix";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Both pairs go in one helper call, open id first; unlike the old-user bind request,
        // neither is checked for null here.
        AbstractRequest.addToParames(params, "wx_open_id", wxOpenId, "wx_union_id", wxUnionId);
    }

}
