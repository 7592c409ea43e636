/*
 * Rounds a float to a number of decimals and checks strings for plain decimal form.
 */
package com.e.lib_base.util;

public class MathUtils {

    /** 四舍五入保留scale位小数 */
    public static float roundTo(float value, int scale) {
        // Example: 3.14159 at scale 2 gives 314.159, then 314, then 3.14; scale -1 turns 1234 into
        // 123.4, then 123, then 1230.
        double factor = Math.pow(10, scale);
        return (float) (Math.round(value * factor) / factor);
    }

    /** 是否为数字（如 "40.5"、"-3"；"NaN"、"-Infinity" 不是） */
    public static boolean isNumeric(String str) {
        // A leading plus, an exponent or a bare dot fails, so "+3", "1e3" and ".5" are rejected.
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }
}
