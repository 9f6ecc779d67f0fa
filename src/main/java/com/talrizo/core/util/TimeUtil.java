/*
 * Formats a timestamp for display, as a relative time when recent and as a numeric date otherwise.
 */
package com.talrizo.core.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Date;

public class TimeUtil {

    /**
     * Within the last day a relative time ("5 minutes ago"), else the date.
     */
    public static String formatTime(Context context, long millis) {
        long now = System.currentTimeMillis();
        // A future time gives a negative difference, so it also takes the relative branch.
        if (now - millis < DateUtils.DAY_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(millis, now, DateUtils.MINUTE_IN_MILLIS).toString();
        }
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE);
    }

    public static String formatTime(Context context, Date date) {
        // A null date yields an empty string.
        return date == null ? "" : formatTime(context, date.getTime());
    }
}
