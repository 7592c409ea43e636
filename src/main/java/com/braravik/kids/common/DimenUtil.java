/*
 * Converts dp to px with the system display metrics; at density 2, dp(8) returns 16f.
 */
package com.braravik.kids.common;

import android.content.res.Resources;
import android.util.TypedValue;

public class DimenUtil {

    /** dp转px */
    public static float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }
}
