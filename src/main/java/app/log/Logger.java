/*
 * Static front over android.util.Log that writes with the tag passed in or the default tag IM.
 * Only debug lines depend on the flag that init replaces. info and log both write at info level,
 * and warn and error write at their own levels.
 */
package app.log;

import android.util.Log;

/**
 * SDK 日志
 */
public class Logger {
    private static final String TAG = "IM";
    /**
     * Starts as true, so debug lines are written until init turns them off.
     */
    private static boolean debug = true;

    /**
     * Sets whether debug lines are written; the log directory and level are kept by android.util.Log.
     */
    public static void init(boolean debug, String dir, int level, boolean encrypt) {
        Logger.debug = debug;
    }

    public static void debug(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
