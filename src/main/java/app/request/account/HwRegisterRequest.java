/*
 * Hw registration call for /hwRegister. The constructor captures the union id, mobile number,
 * verify code and profile fields, and prepareParams adds each non-null one under a snake_case or
 * lower-case key, so absent values are omitted rather than sent empty.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class HwRegisterRequest extends ServiceRequest {

    //华为unionid
    String hwUnionId;
    //手机号
    String mobile;

    //verify
    String code;

    //性别
    String gender;

    //头像地址
    String avatar;

    //用户名
    String username;

    //暂时没使用，只是占位
    String reserved;

    //地区编码
    String adcode;

    /**
     * Parameter order is hwUnionId, mobile, gender, avatar, username, reserved, adcode, then code
     * last. These are consecutive Strings, so a swapped argument compiles without error and sends
     * the wrong field.
     */
    public HwRegisterRequest(Context context, String hwUnionId, String mobile,
                             String gender, String avatar, String username, String reserved, String adcode,String code) {
        super(context);
        this.hwUnionId = hwUnionId;
        this.mobile = mobile;
        this.gender = gender;
        this.avatar = avatar;
        this.username = username;
        this.reserved = reserved;
        this.adcode = adcode;
        this.code = code;
    }

    @Override
    public String getPath() {
        return "/hwRegister";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        if (hwUnionId != null) {
            // Sent as hw_union_id, whereas the Hw login calls use camelCase keys.
            params.add(new NameValuePair<>("hw_union_id", hwUnionId));
        }
        if (username != null) {
            params.add(new NameValuePair<>("username", username));
        }
        if (avatar != null) {
            params.add(new NameValuePair<>("avatar", avatar));
        }
        if (gender != null) {
            params.add(new NameValuePair<>("gender", gender));
        }
        if (adcode != null) {
            params.add(new NameValuePair<>("adcode", adcode));
        }

        if (mobile != null) {
            params.add(new NameValuePair<>("mobile", mobile));
        }

        if (code != null) {
            params.add(new NameValuePair<>("code", code));
        }
    }
}
