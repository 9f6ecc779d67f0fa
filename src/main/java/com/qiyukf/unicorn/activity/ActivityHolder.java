/*
 * Holds one static reference to the current Activity; setCurrentActivity replaces it, clear drops
 * it, and the class exposes no getter.
 */
package com.qiyukf.unicorn.activity;

import android.app.Activity;

public class ActivityHolder {

    private static Activity currentActivity;

    public static void setCurrentActivity(Activity activity) {
        ActivityHolder.currentActivity = activity;
    }

    public static void clear() {
        currentActivity = null;
    }

}
