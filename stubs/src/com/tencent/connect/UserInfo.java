// Stand-in for the QQ open SDK (not served by any registry): QQ sign-in and share are not reachable here.
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** The QQ user service is not reachable here. */
    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ user info is not available"));
    }
}
