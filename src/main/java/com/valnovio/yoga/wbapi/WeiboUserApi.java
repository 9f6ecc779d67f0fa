/*
 * Wraps Weibo user endpoints on top of WeiboRequestBase; only the profile lookup is exposed, which
 * builds parameters from the app key plus the uid and issues a GET to the first registered URL.
 */
package com.valnovio.yoga.wbapi;

import android.content.Context;
import android.util.SparseArray;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public class WeiboUserApi extends WeiboRequestBase {
    /**
     * Endpoints keyed by small integers; only key 0 is read in this class.
     */
    private static final SparseArray<String> URLS = new SparseArray<>();

    static {
        URLS.put(0, "https://api.weibo.com/2/users/show.json");
        URLS.put(1, "https://api.weibo.com/2/users/domain_show.json");
        URLS.put(2, "https://api.weibo.com/2/users/counts.json");
    }

    public WeiboUserApi(Context context, String appKey, Oauth2AccessToken token) {
        super(context, appKey, token);
    }

    /**
     * uid is sent as the uid query parameter, and the response is delivered to the given listener.
     */
    public void requestUserInfo(long uid, RequestListener listener) {
        WeiboParameters parameters = new WeiboParameters(this.appKey);
        parameters.put("uid", uid);
        this.sendRequest(URLS.get(0), parameters, "GET", listener);
    }
}
