/*
 * Fetches the user's inviting info from the /getUserInvitingInfo endpoint as an
 * AuthServiceRequest; prepareParams adds nothing, so the request carries no parameters of its own.
 */
package app.request.invite;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;

import android.content.Context;

import java.util.Set;

/**
 * 获取用户邀请信息
 */
public class GetUserInvitingInfoRequest extends AuthServiceRequest {

    public GetUserInvitingInfoRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/getUserInvitingInfo";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {

    }
}
