/*
 * Shifts the local clock by the offset seen at the last setServerTime.
 */
package app.im.sdk.util;

/**
 * 以服务器时间为准的当前时间
 */
public class TimeUtils {
    private static volatile long offset;

    public static long currentTime() {
        return System.currentTimeMillis() + offset;
    }

    public static void setServerTime(long serverTime) {
        // Example: server time 1,000,500 at local 1,000,000 gives offset 500, so currentTime adds
        // 500; before any call the offset is 0.
        offset = serverTime - System.currentTimeMillis();
    }
}
