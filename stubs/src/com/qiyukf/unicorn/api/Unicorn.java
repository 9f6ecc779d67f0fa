// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.api.Unicorn, the SDK's public entry.
// init accepts any app key; openServiceActivity opens ServiceActivity, a plain screen showing what it was handed.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;

import com.qiyukf.uikit.UIKit;
import com.qiyukf.unicorn.UnicornSdk;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    private static YSFUserInfo userInfo;
    private static final List<UnreadCountChangeListener> unreadListeners = new ArrayList<>();

    public static boolean init(Context context, String key, YSFOptions options) {
        UIKit.init(context.getApplicationContext());
        UnicornSdk.setOptions(options);
        return true;
    }

    public static void updateOptions(YSFOptions options) {
        UnicornSdk.setOptions(options);
    }

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        synchronized (unreadListeners) {
            if (add) {
                unreadListeners.add(listener);
            } else {
                unreadListeners.remove(listener);
            }
        }
    }

    /** Opening the chat reads every message, so the unread count goes to 0. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceActivity.class);
        intent.putExtra(ServiceActivity.EXTRA_TITLE, title);
        if (source != null) {
            intent.putExtra(ServiceActivity.EXTRA_SOURCE, source.uri + "\n" + source.title + "\n" + source.custom
                    + "\ngroupId=" + source.groupId + " staffId=" + source.staffId
                    + (source.productDetail != null ? "\n" + source.productDetail : ""));
        }
        if (userInfo != null) {
            intent.putExtra(ServiceActivity.EXTRA_USER_ID, userInfo.userId);
            intent.putExtra(ServiceActivity.EXTRA_USER_DATA, userInfo.data);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        List<UnreadCountChangeListener> list;
        synchronized (unreadListeners) {
            list = new ArrayList<>(unreadListeners);
        }
        for (UnreadCountChangeListener l : list) {
            l.onUnreadCountChange(0);
        }
    }
}
