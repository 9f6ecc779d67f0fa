/*
 * Carries the miUid and sessionId values to the /miBind endpoint.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class MiBindRequest extends ServiceRequest {

    String miUid;
    String sessionId;

    public MiBindRequest(Context context, String miUid, String sessionId) {
        super(context);
        this.miUid = miUid;
        this.sessionId = sessionId;
    }

    @Override
    public String getPath() {
        return "/miBind";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Neither value is checked here; both go straight to the shared helper under the names
        // mi_uid and session_id.
        AbstractRequest.addToParames(params, "mi_uid", miUid);
        AbstractRequest.addToParames(params, "session_id", sessionId);
    }

}
