/*
 * Wx login call for /wxLogin carrying the wx id, open id and union id alongside profile data. The
 * constructor stores all eight values and prepareParams adds every non-null one, so any subset may
 * be sent.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class WxLoginRequest extends ServiceRequest {

    private String wxId;

    private String username;

    private String avatar;

    private String sign;

    private String gender;

    private String adcode;

    private String wxOpenId;

    private String wxUnionId;

    /**
     * Order is wxId, username, avatar, sign, gender, adcode, then wxOpenId and wxUnionId. All of
     * them are Strings, so a swapped argument compiles and goes out under the wrong key.
     */
    public WxLoginRequest(Context context, String wxId, String username, String avatar, String sign, String gender, String adcode, String wxOpenId, String wxUnionId) {
        super(context);
        this.wxId = wxId;
        this.username = username;
        this.avatar = avatar;
        this.sign = sign;
        this.gender = gender;
        this.adcode = adcode;
        this.wxOpenId = wxOpenId;
        this.wxUnionId = wxUnionId;
    }

    @Override
    public String getPath() {
        return "/wxLogin";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        if (wxId != null) {
            params.add(new NameValuePair<>("wx_id", wxId));
        }
        if (username != null) {
            params.add(new NameValuePair<>("username", username));
        }
        if (avatar != null) {
            params.add(new NameValuePair<>("avatar", avatar));
        }
        if (sign != null) {
            params.add(new NameValuePair<>("sign", sign));
        }
        if (gender != null) {
            params.add(new NameValuePair<>("gender", gender));
        }
        if (adcode != null) {
            params.add(new NameValuePair<>("adcode", adcode));
        }
        // The two ids go out as wx_open_id and wx_union_id next to wx_id, and each is optional on
        // its own.
        if (wxOpenId != null) {
            params.add(new NameValuePair<>("wx_open_id", wxOpenId));
        }
        if (wxUnionId != null) {
            params.add(new NameValuePair<>("wx_union_id", wxUnionId));
        }
    }
}
