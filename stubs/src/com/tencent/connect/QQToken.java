// Stand-in for the QQ open SDK (not served by any registry): QQ sign-in and share are not reachable here.
package com.tencent.connect;

public class QQToken {
    public final String openId;
    public final String accessToken;

    public QQToken(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }
}
