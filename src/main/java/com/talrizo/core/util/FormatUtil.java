package com.talrizo.core.util;

import java.util.Locale;

public class FormatUtil {

    /**
     * Rounds to the given number of decimals, e.g. (65.25f, 1) gives "65.3".
     */
    public static String formatDecimal(double value, int digits) {
        // Locale.US keeps '.' as the decimal separator. A negative digits value is treated as 0.
        return String.format(Locale.US, "%." + Math.max(0, digits) + "f", value);
    }
}
