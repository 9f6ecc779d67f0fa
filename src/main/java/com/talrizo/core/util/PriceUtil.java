package com.talrizo.core.util;

import java.math.BigDecimal;

public class PriceUtil {

    /**
     * A price without trailing zeros, e.g. 30.00 gives "30" and 29.90 gives "29.9"; null gives "".
     */
    public static String format(BigDecimal price) {
        if (price == null) {
            return "";
        }
        // Zero is answered directly. For other values, toPlainString keeps the stripped 3E+1 (from
        // 30.00) printing as "30".
        return price.signum() == 0 ? "0" : price.stripTrailingZeros().toPlainString();
    }
}
