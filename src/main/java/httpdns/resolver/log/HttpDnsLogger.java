/*
 * Static helpers that write messages to the Android log under one fixed tag; log and info both
 * write at the info level.
 */
package httpdns.resolver.log;

import android.util.Log;

/**
 * httpdns 日志
 */
public class HttpDnsLogger {

    private static final String TAG = "HttpDns";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
