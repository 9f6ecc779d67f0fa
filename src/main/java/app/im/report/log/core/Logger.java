package app.im.report.log.core;

import android.util.Log;

/**
 * SDK 内部日志
 */
public class Logger {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
