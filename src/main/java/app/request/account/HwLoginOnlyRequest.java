/*
 * Hw login call for /hwLoginOnly carrying a union id and an access token, each sent only when
 * non-null.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import java.util.Set;

/**
 * 华为账号登录
 */
public class HwLoginOnlyRequest extends ServiceRequest {

    private String hwUnionId;

    //访问华为服务器的token
    private String accessToken;

    public HwLoginOnlyRequest(Context context, String hwUnionId,String accessToken) {
        super(context);
        this.hwUnionId = hwUnionId;
        this.accessToken = accessToken;
    }

    @Override
    public String getPath() {
        return "/hwLoginOnly";
    }

    /**
     * Null fields are skipped, so with both null this class adds no parameters. The key here is
     * camelCase hwUnionId, unlike hw_union_id in the register call.
     */
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        if (hwUnionId != null) {
            params.add(new NameValuePair<>("hwUnionId", hwUnionId));
        }
        if (accessToken != null) {
            params.add(new NameValuePair<>("accessToken", accessToken));
        }

    }
}
