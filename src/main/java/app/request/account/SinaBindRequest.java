/*
 * Sends a Sina id and name to the /sinaBind endpoint, in the same shape as the QQ bind request,
 * with sina_id and sina_name as the parameter names.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class SinaBindRequest extends ServiceRequest {

    String sinaId;
    String sinaName;

    public SinaBindRequest(Context context, String sinaId, String sinaName) {
        super(context);
        this.sinaId = sinaId;
        this.sinaName = sinaName;
    }

    @Override
    public String getPath() {
        return "/sinaBind";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // No null check is made; both values go to the shared helper, one pair per call.
        AbstractRequest.addToParames(params, "sina_id", sinaId);
        AbstractRequest.addToParames(params, "sina_name", sinaName);
    }

}
