// Stand-in for the Weibo SDK 3.x (not served by any registry): sign-in and share are not reachable here.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WeiboShareSDK {
    static final String WEIBO_PACKAGE = "com.sina.weibo";

    /** The share API talks to the Weibo app; where it is not installed every request is refused. */
    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            boolean registered;

            public boolean registerApp() {
                registered = isWeiboAppInstalled();
                return registered;
            }

            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            // Sends nothing, unlike the real SDK, which hands the message to the Weibo app.
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                return registered && request != null && request.multiMessage != null;
            }

            /** No Weibo app answers here, so there is never a response to hand on. */
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                return false;
            }
        };
    }
}
