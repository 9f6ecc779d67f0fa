/*
 * Sends the qqId and qqName values to the /qqBind endpoint under the names qq_id and qq_name.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class QqBindRequest extends ServiceRequest {

    String qqId;
    String qqName;

    public QqBindRequest(Context context, String qqId, String qqName) {
        super(context);
        this.qqId = qqId;
        this.qqName = qqName;
    }

    @Override
    public String getPath() {
        return "/qqBind";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Neither value is checked for null here; both are handed straight to the shared helper.
        AbstractRequest.addToParames(params, "qq_id", qqId);
        AbstractRequest.addToParames(params, "qq_name", qqName);
    }

}
