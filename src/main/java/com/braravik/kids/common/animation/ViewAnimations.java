/*
 * Helpers that supply the start frame list and start animations on views. getStartFrames returns
 * 35 drawable ids in order. startViewAnimation shows a view and replaces any view Animation that
 * is still active. Both pulse methods grow a view from its normal scale toward a peak, repeating
 * the cycle with the elastic interpolator.
 */
package com.braravik.kids.common.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;

import com.braravik.kids.R;

public class ViewAnimations {

    public static int[] getStartFrames() {
        // A new array is built on each call, so a caller can change its copy without affecting
        // later calls.
        int[] frames = {
                R.drawable.start1,
                R.drawable.start2,
                R.drawable.start3,
                R.drawable.start4,
                R.drawable.start5,
                R.drawable.start6,
                R.drawable.start7,
                R.drawable.start8,
                R.drawable.start9,
                R.drawable.start10,
                R.drawable.start11,
                R.drawable.start12,
                R.drawable.start13,
                R.drawable.start14,
                R.drawable.start15,
                R.drawable.start16,
                R.drawable.start17,
                R.drawable.start18,
                R.drawable.start19,
                R.drawable.start20,
                R.drawable.start21,
                R.drawable.start22,
                R.drawable.start23,
                R.drawable.start24,
                R.drawable.start25,
                R.drawable.start26,
                R.drawable.start27,
                R.drawable.start28,
                R.drawable.start29,
                R.drawable.start30,
                R.drawable.start31,
                R.drawable.start32,
                R.drawable.start33,
                R.drawable.start34,
                R.drawable.start35
        };

        return frames;
    }

    public static void startViewAnimation(View view, Animation anim) {
        if (view == null) {
            return;
        }
        // Visibility is set before the start, so a hidden view appears even when no earlier
        // animation exists.
        view.setVisibility(View.VISIBLE);
        Animation currentAnimation = view.getAnimation();
        // An animation that has begun, or has not yet ended, is cancelled and detached, so the old
        // and new animations do not overlap on the view.
        if (currentAnimation != null &&
                (currentAnimation.hasStarted() || !currentAnimation.hasEnded())) {
            currentAnimation.cancel();
            view.clearAnimation();
        }

        view.startAnimation(anim);
    }

    public static void pulseView(View view) {
        final float MIN_SCALE = 1f;
        final float MAX_SCALE = 1.8f;
        ObjectAnimator scaleDownXAl = ObjectAnimator.ofFloat(view, "scaleX", MIN_SCALE, MAX_SCALE);
        // The repeat mode stays the default restart, so each cycle snaps back to scale 1 and grows
        // toward 1.8 again.
        scaleDownXAl.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator scaleDownYAl = ObjectAnimator.ofFloat(view, "scaleY", MIN_SCALE, MAX_SCALE);
        scaleDownYAl.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet scaleDownSet = new AnimatorSet();
        // Each cycle lasts one second for both axes, because setDuration on the set overrides the
        // duration of each child.
        scaleDownSet.setDuration(1000);
        // A period of 0.4 gives about 2.5 wobbles per one-second cycle, overshooting the peak
        // scale before settling on it.
        scaleDownSet.setInterpolator(new ElasticInterpolator(0.4f));
        scaleDownSet.playTogether(scaleDownXAl, scaleDownYAl);
        scaleDownSet.start();
    }

    /**
     * This is the same pulse with a peak chosen per axis; for example, scaleX 1.2 with scaleY 1.5
     * grows the view more vertically.
     */
    public static void pulseViewScaled(View view, float scaleX, float scaleY) {
        final float MIN_SCALE = 1f;
        ObjectAnimator scaleDownXAl = ObjectAnimator.ofFloat(view, "scaleX", MIN_SCALE, scaleX);
        scaleDownXAl.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator scaleDownYAl = ObjectAnimator.ofFloat(view, "scaleY", MIN_SCALE, scaleY);
        scaleDownYAl.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet scaleDownSet = new AnimatorSet();
        scaleDownSet.setDuration(1000);
        scaleDownSet.setInterpolator(new ElasticInterpolator(0.4f));
        scaleDownSet.playTogether(scaleDownXAl, scaleDownYAl);
        scaleDownSet.start();
    }
}
