/*
 * Plays a circular reveal over the whole window when the activity is created, on API 21 and later.
 * onCreate hides the decor view and registers a global layout listener. The first layout callback
 * starts a 1400 ms linear reveal from the screen centre and sets revealStarted, so later layout
 * passes are ignored. The listener is removed when the animation ends, and again in onDestroy
 * along with cancelling any animators.
 */
package com.braravik.kids.mvp;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import com.braravik.framework.mvp.IBasePresenter;

public abstract class BaseRevealActivity<P extends IBasePresenter> extends MVPActivityImpl<P> {
    private Animator revealAnimator;
    private Animator exitAnimator;
    /**
     * Kept in a field so the same listener instance can be removed both at animation end and in
     * onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Set once the reveal starts; onGlobalLayout can fire many times, and every call after that
     * returns early.
     */
    private boolean revealStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startRevealAnimation();
    }

    private void startRevealAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.i("->>BaseAppView", "circularReveal:" + "onCreate ");
            final View view = getWindow().getDecorView();
            // The decor view starts INVISIBLE. The reveal waits for a global layout that gives it
            // a width, and makes it visible as it starts.
            view.setVisibility(View.INVISIBLE);

            layoutListener = () -> revealFromView(view);

            view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void revealFromView(View view) {
        Log.i("->>BaseAppView", "circularReveal: " + "此时既是开始揭露动画的最佳时机");

        if (revealStarted) {
            Log.i("->>BaseAppView", "circularReveal: " + "重复触发onGlobalLayout");
            return;
        }

        // Any previous animator is cancelled with its listeners removed, so its end callback
        // cannot run against a new reveal.
        if (revealAnimator != null) {
            revealAnimator.removeAllListeners();
            revealAnimator.cancel();
        }

        // The radius grows from 0 to the decor width. On a 1080 x 1920 screen the circle is
        // centred at (540, 960) and ends at radius 1080, which reaches every corner.
        float finalRadius = view.getWidth();

        revealAnimator = ViewAnimationUtils.createCircularReveal(view, BaseRevealActivity.getScreenWidth(this) / 2, BaseRevealActivity.getScreenHeight(this) / 2, 0, finalRadius);
        if (revealAnimator != null) {
            revealAnimator.setDuration(1400);
            revealAnimator.setInterpolator(new LinearInterpolator());

            revealAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (view != null && layoutListener != null) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            Log.i("->>BaseAppView", "circularReveal:" + "mAnimReveal.start(); ");

            // The view is made visible immediately before start, so it shows only through the
            // growing circle.
            view.setVisibility(View.VISIBLE);
            revealAnimator.start();
            revealStarted = true;
        }
    }

    /**
     * Animators are cancelled and the layout listener removed before super.onDestroy, so no
     * callback touches a destroyed window.
     */
    @Override
    protected void onDestroy() {
        if (revealAnimator != null) {
            revealAnimator.removeAllListeners();
            revealAnimator.cancel();
        }
        if (exitAnimator != null) {
            exitAnimator.removeAllListeners();
            exitAnimator.cancel();
        }
        if (layoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        super.onDestroy();
    }

    /**
     * Both screen helpers return raw pixel sizes from the current display metrics.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }


}
