/*
 * Queries the /queryWechatInvites endpoint as an AuthServiceRequest; its empty prepareParams means
 * no parameters of its own are added.
 */
package app.request.invite;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;

import android.content.Context;

import java.util.Set;

/**
 * 查询微信邀请
 */
public class QueryWechatInvitesRequest extends AuthServiceRequest {

    public QueryWechatInvitesRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/queryWechatInvites";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {

    }
}
