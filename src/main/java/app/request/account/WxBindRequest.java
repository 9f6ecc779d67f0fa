/*
 * Binds a wx account through the /wxBind endpoint, sending wx_id, wx_open_id, wx_union_id and
 * wx_name.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class WxBindRequest extends ServiceRequest {

    String wxId;
    String wxOpenId;
    String wxUnionId;
    String wxName;

    public WxBindRequest(Context context, String wxId, String wxOpenId, String wxUnionId, String wxName) {
        super(context);
        this.wxId = wxId;
        this.wxOpenId = wxOpenId;
        this.wxUnionId = wxUnionId;
        this.wxName = wxName;
    }

    @Override
    public String getPath() {
        return "/wxBind";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The three ids go in one helper call and the name in a second; unlike the old-user bind
        // request, no fallback fills wx_id from the union id here.
        AbstractRequest.addToParames(params, "wx_id", wxId, "wx_open_id", wxOpenId, "wx_union_id", wxUnionId);
        AbstractRequest.addToParames(params, "wx_name", wxName);
    }

}
