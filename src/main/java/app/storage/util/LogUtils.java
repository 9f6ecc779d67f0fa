/*
 * Writes debug messages to the Android log under the Storage tag.
 */
package app.storage.util;

import android.util.Log;

/**
 * 存储模块日志
 */
public class LogUtils {

    public static void debug(String msg) {
        Log.d("Storage", msg);
    }
}
