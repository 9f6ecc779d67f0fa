/*
 * Base for Weibo API requests that share a context, an app key and an OAuth token. Subclasses call
 * sendRequest, which checks its inputs, adds the token as the access_token parameter and runs the
 * call asynchronously, with results delivered to the listener.
 */
package com.valnovio.yoga.wbapi;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

public abstract class WeiboRequestBase {
    private static final String TAG = "com.valnovio.yoga.wbapi.a";

    protected Context context;
    protected String  appKey;
    protected Oauth2AccessToken token;

    public WeiboRequestBase(Context context, String appKey, Oauth2AccessToken token) {
        this.context = context;
        this.appKey = appKey;
        this.token = token;
    }


    /**
     * On any missing argument it only logs and returns, so the listener gets no callback. The
     * token is written into the caller's own params object before the asynchronous request starts.
     */
    protected void sendRequest(String url, WeiboParameters params, String httpMethod,
                               RequestListener listener) {
        if (token == null || TextUtils.isEmpty(url) || params == null ||
                TextUtils.isEmpty(httpMethod) || listener == null) {
            LogUtil.e(TAG, "Argument error!");
            return;
        }

        params.put("access_token", token.getToken());

        new AsyncWeiboRunner(context).requestAsync(url, params, httpMethod, listener);
    }

}
