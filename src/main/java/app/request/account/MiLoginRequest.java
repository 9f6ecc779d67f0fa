/*
 * Mi login call for /miLogin that sends the account uid as mi_uid and the session id as
 * session_id.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class MiLoginRequest extends ServiceRequest {

    private String miUid;

    private String sessionId;

    public MiLoginRequest(Context context, String miUid, String sessionId) {
        super(context);
        this.miUid = miUid;
        this.sessionId = sessionId;
    }

    @Override
    public String getPath() {
        return "/miLogin";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Each value is added only when non-null, so a caller holding just one of them still gets
        // a request with that single field.
        if (miUid != null) {
            params.add(new NameValuePair<>("mi_uid", miUid));
        }
        if (sessionId != null) {
            params.add(new NameValuePair<>("session_id", sessionId));
        }
    }
}
