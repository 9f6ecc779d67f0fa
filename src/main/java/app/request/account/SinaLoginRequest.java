/*
 * Sina login-or-register call for /sinaLogin. The constructor takes the id plus profile fields:
 * username, avatar, sign, gender and adcode. prepareParams adds each one only when it is non-null,
 * so a caller may send just sina_id and leave the profile fields null.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import java.util.Set;

/**
 * 微博登录、注册
 */
public class SinaLoginRequest extends ServiceRequest {

    private String sinaId;

    private String username;

    private String avatar;

    private String sign;

    private String gender;

    private String adcode;

    public SinaLoginRequest(Context context, String sinaId, String username, String avatar, String sign, String gender, String adcode) {
        super(context);
        this.sinaId = sinaId;
        this.username = username;
        this.avatar = avatar;
        this.sign = sign;
        this.gender = gender;
        this.adcode = adcode;
    }

    @Override
    public String getPath() {
        return "/sinaLogin";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Only the id uses a prefixed key, sina_id. The profile keys, such as avatar and adcode,
        // match those sent by WxLoginRequest and HwRegisterRequest.
        if (sinaId != null) {
            params.add(new NameValuePair<>("sina_id", sinaId));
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
    }
}
