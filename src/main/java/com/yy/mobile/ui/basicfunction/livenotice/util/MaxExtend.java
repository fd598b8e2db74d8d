package com.yy.mobile.ui.basicfunction.livenotice.util;

import java.math.BigDecimal;

/**
 * Decimal rounding of numbers written as text.
 */
public class MaxExtend {

    /**
     * value rounded to scale decimals with the BigDecimal rounding mode: ("12.3456", 1, HALF_UP)
     * gives "12.3". Throws NumberFormatException for text that is not a number.
     */
    public static String round(String value, int scale, int roundingMode) {
        if (scale < 0) {
            throw new IllegalArgumentException("scale must not be negative");
        }
        return new BigDecimal(value).setScale(scale, roundingMode).toPlainString();
    }

    public static double round(double value, int scale, int roundingMode) {
        return Double.parseDouble(round(Double.toString(value), scale, roundingMode));
    }
}
