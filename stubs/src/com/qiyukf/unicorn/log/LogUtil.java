// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.log.LogUtil.
package com.qiyukf.unicorn.log;

import android.util.Log;

public class LogUtil {
    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
