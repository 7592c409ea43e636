/*
 * Converts sp to pixels with the system Resources' display metrics, not any Activity's
 * configuration.
 */
package com.e.lib_base.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class SpConverter {

    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
