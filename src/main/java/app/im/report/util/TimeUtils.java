package app.im.report.util;

import android.os.SystemClock;

/**
 * Time for measuring intervals (DelayedBatcher): milliseconds since boot, unaffected by clock
 * changes.
 */
public class TimeUtils {

    /**
     * Only the difference between two calls is meaningful; do not compare with wall-clock times.
     */
    public static long now() {
        return SystemClock.elapsedRealtime();
    }
}
