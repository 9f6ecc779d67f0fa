/*
 * Shows an event string as a toast on AppManager's top activity when asyncEnabled is set, handing
 * that work to MainThreadUtil.post; logAppEvent supplies AppManager's app context and drops any
 * exception.
 */
package com.talrizo.core.util;

import android.content.Context;

import app.concurrent.MainThreadUtil;

import com.talrizo.core.app.AppManager;

public class EventLog {
    static boolean asyncEnabled;
    public static boolean loggingEnabled;

    public static final void logAppEvent(String str) {
        try {
            logEvent(AppManager.getInstance().getAppContext(), str);
        } catch (Exception unused) {
        }
    }

    @Deprecated
    public static final void logEvent(Context context, final String str) {
        try {
            context.getApplicationContext();
        } catch (Exception unused) {
        }
        // asyncEnabled is package-visible and starts false, so no toast appears until code in this
        // package sets it.
        if (asyncEnabled) {
            MainThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.showToast(AppManager.getInstance().getTopActivity(), str);
                }
            });
        }
        AppManager.getInstance().isPrivacyAgreed();
    }
}
