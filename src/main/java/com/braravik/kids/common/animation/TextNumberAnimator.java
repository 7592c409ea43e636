/*
 * Counts a TextView up from 0 to a target number over the given duration, adding the original text
 * after each shown value. The type string picks float steps shown with two decimals, or int steps
 * that end at the rounded or truncated value. Any other type starts nothing. Both paths use an
 * accelerate interpolator, so the count starts slowly and then speeds up.
 */
package com.braravik.kids.common.animation;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

public class TextNumberAnimator {

    public static void animateText(final String type,
                                   final TextView textView,
                                   float value,
                                   final boolean round,
                                   final String original,
                                   int duration) {
        // This stays null for an unknown type, and the null check further down then skips
        // starting.
        ValueAnimator va = null;

        if (type.equals("FloatType")) {
            va = ValueAnimator.ofFloat(0, value);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    // For example, an animated value of 3.5 with original "%" shows "3.50%".
                    textView.setText(NumberFormatter.formatTwoDecimals(value) + original);
                }
            });

        }
        else if (type.equals("IntType")) {
            String formatted = NumberFormatter.formatValue(round, value);
            // With round true the end value is rounded, otherwise truncated: 7.6 ends at 8 or at
            // 7.
            int endValue = Integer.parseInt(formatted);

            va = ValueAnimator.ofInt(0, endValue);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (Integer) animation.getAnimatedValue();
                    // The int is joined directly to the suffix, so with 42 and " pts" the view
                    // shows "42 pts".
                    textView.setText(currentValue + original);
                }
            });
        }

        if (va != null) {
            va.setDuration(duration);
            va.setInterpolator(new AccelerateInterpolator());
            va.start();
        }
    }
}
