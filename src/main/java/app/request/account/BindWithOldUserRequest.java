/*
 * Builds the bind-with-old-user request. The constructor stores an old user id, third-party
 * account ids and profile fields. prepareParams always sends the id and sends every other field
 * only when it is non-null. The wx ids are handled as a group, so a partial set is dropped.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class BindWithOldUserRequest extends ServiceRequest {

    /**
     * As a primitive this field cannot be null, so old_user_id is present in every request.
     */
    long oldUserId;

    String sinaId;
    String wxId;
    String wxOpenId;
    String wxUnionId;
    String qqId;

    String username;
    String avatar;
    String sign;
    Integer gender;

    public BindWithOldUserRequest(Context context, long oldUserId, String sinaId, String wxId, String wxOpenId, String wxUnionId,
                                  String qqId, String username, String avatar, String sign, Integer gender) {
        super(context);
        this.oldUserId = oldUserId;

        this.sinaId = sinaId;
        this.wxId = wxId;
        this.wxOpenId = wxOpenId;
        this.wxUnionId = wxUnionId;
        this.qqId = qqId;

        this.username = username;
        this.avatar = avatar;
        this.sign = sign;
        this.gender = gender;
    }

    @Override
    public String getPath() {
        return "/bindWithOldUser";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {

        AbstractRequest.addToParames(params, "old_user_id", "" + oldUserId);

        if (sinaId != null) {
            AbstractRequest.addToParames(params, "sina_id", sinaId);
        }
        // All three wx names are sent together only when both the open id and the union id are
        // present; a wxId given without them is ignored.
        if (wxOpenId != null && wxUnionId != null) {
            // 未指定 wx_id 时以 union id 代替
            if (wxId == null) {
                // The fallback writes to the field, so it stays in place for later calls: with
                // wxId null and a union id of u1, wx_id is sent as u1.
                wxId = wxUnionId;
            }
            AbstractRequest.addToParames(params, "wx_id", wxId);
            AbstractRequest.addToParames(params, "wx_open_id", wxOpenId);
            AbstractRequest.addToParames(params, "wx_union_id", wxUnionId);
        }
        if (qqId != null) {
            AbstractRequest.addToParames(params, "qq_id", qqId);
        }

        if (username != null) {
            AbstractRequest.addToParames(params, "username", username);
        }
        if (avatar != null) {
            AbstractRequest.addToParames(params, "avatar", avatar);
        }
        if (sign != null) {
            AbstractRequest.addToParames(params, "sign", sign);
        }
        if (gender != null) {
            // Gender is sent as its decimal text, so a value of 2 goes out as 2.
            AbstractRequest.addToParames(params, "gender", "" + gender);
        }
    }

}
