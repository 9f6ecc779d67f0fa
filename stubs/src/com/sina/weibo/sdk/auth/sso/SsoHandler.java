// Stand-in for the Weibo SDK 3.x (not served by any registry): sign-in and share are not reachable here.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    final Activity activity;
    final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Sign-in goes through the Weibo service, which this machine cannot reach. */
    public void authorize(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("Weibo sign-in is not available"));
    }

    /**
     * Empty; the real one delivers the sign-in result.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
