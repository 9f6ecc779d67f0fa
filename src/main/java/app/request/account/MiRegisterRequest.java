/*
 * Mi registration call for /miRegister. The constructor stores the uid and session id together
 * with username, avatar, mobile and verify code, and prepareParams turns every non-null one into a
 * field. The uid and session id use the same keys as MiLoginRequest.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class MiRegisterRequest extends ServiceRequest {

    private String miUid;

    private String sessionId;
    
    private String username;

    private String avatar;

    private String mobile;

    private String code;

    /**
     * Argument order is miUid, sessionId, username, avatar, mobile, code, matching the field
     * order. All of them are Strings, so the compiler cannot catch a swap.
     */
    public MiRegisterRequest(Context context, String miUid, String sessionId, String username, String avatar, String mobile, String code) {
        super(context);
        this.miUid = miUid;
        this.sessionId = sessionId;
        this.username = username;
        this.avatar = avatar;
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    public String getPath() {
        return "/miRegister";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        if (miUid != null) {
            params.add(new NameValuePair<>("mi_uid", miUid));
        }
        if (sessionId != null) {
            params.add(new NameValuePair<>("session_id", sessionId));
        }
        if (username != null) {
            params.add(new NameValuePair<>("username", username));
        }
        if (avatar != null) {
            params.add(new NameValuePair<>("avatar", avatar));
        }
        if (mobile != null) {
            params.add(new NameValuePair<>("mobile", mobile));
        }
        if (code != null) {
            params.add(new NameValuePair<>("code", code));
        }
    }
}
