/*
 * Turns floats into display strings, either with two fixed decimals or as a whole number that is
 * rounded or truncated.
 */
package com.braravik.kids.common.animation;

import java.text.DecimalFormat;

public class NumberFormatter {

    public static String formatTwoDecimals(float value) {
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(value);
    }

    public static String formatValue(boolean round, float value) {
        if (round) {
            // DecimalFormat rounds half-even by default, so 2.5 gives "2" and 3.5 gives "4".
            return new DecimalFormat("######0").format(value);
        } else {
            return String.valueOf((int) value);
        }
    }
}
