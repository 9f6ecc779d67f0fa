/*
 * Logs in through the /qqLogin endpoint using a QQ id plus optional profile details; every field,
 * the id included, is sent only when it is non-null.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import android.content.Context;

import java.util.Set;

public class QqLoginRequest extends ServiceRequest {

    private String qqId;
    private String username;
    private String avatar;
    private String sign;
    /**
     * Gender is held as text here, unlike the Integer gender in the old-user bind request, so it
     * is sent exactly as given.
     */
    private String gender;
    private String adcode;

    public QqLoginRequest(Context context, String qqId, String username, String avatar, String sign, String gender, String adcode) {
        super(context);
        this.qqId = qqId;
        this.username = username;
        this.avatar = avatar;
        this.sign = sign;
        this.gender = gender;
        this.adcode = adcode;
    }


    @Override
    public String getPath() {
        return "/qqLogin";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Pairs are added straight to the set, and a null field simply leaves its name out, so a
        // call with only qqId and adcode set sends two pairs.
        if (qqId != null) {
            params.add(new NameValuePair<String, String>("qq_id", qqId));
        }
        if (username != null) {
            params.add(new NameValuePair<String, String>("username", username));
        }
        if (avatar != null) {
            params.add(new NameValuePair<String, String>("avatar", avatar));
        }
        if (sign != null) {
            params.add(new NameValuePair<String, String>("sign", sign));
        }
        if (gender != null) {
            params.add(new NameValuePair<String, String>("gender", gender));
        }
        if (adcode != null) {
            params.add(new NameValuePair<String, String>("adcode", adcode));
        }
    }
}
