/*
 * Shows a medal popup with layered glow animations and closes it automatically. After a 500 ms
 * delay, the four image views are made visible and their animations start. The yellow glow spins
 * and shrinks, the orange glow spins and grows, the star scales up, and the medal bounces. The
 * popup dismisses itself 3500 ms after opening, and the optional dismiss listener is notified
 * then.
 */
package com.braravik.kids.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.braravik.kids.R;
import com.braravik.kids.common.AnimationFactory;
import com.braravik.kids.common.animation.ElasticInterpolator;
import com.kongzue.dialog.listener.OnDismissListener;
import com.kongzue.dialog.v2.CustomDialog;

/**
 * 获取勋章，弹出对话框
 */

public class MedalDialog {

    public void show(Context context, Drawable drawable, OnDismissListener listener) {

        // The image views exist only inside this callback, so all of the scheduling happens here.
        CustomDialog dialog = CustomDialog.show(context, R.layout.dialog_medal_layout, (kongzueDialog, v) -> {

            // 橙色光晕，旋转，放大
            ImageView oriView = v.findViewById(R.id.iv_ori);

            // 黄色光晕，旋转，缩小
            ImageView yelView = v.findViewById(R.id.iv_yel);
            // 勋章
            ImageView medalView = v.findViewById(R.id.iv_medal);
            // 星光
            ImageView starView = v.findViewById(R.id.iv_star);

            // The delay lets the views be laid out first, so the widths and heights passed to
            // AnimationFactory are measured values rather than zero.
            oriView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playRotateZoom(yelView);

                    playRotateFade(oriView);

                    playFadeZoom(starView);

                    playBounce(medalView);
                }
            }, 500);

            medalView.setImageDrawable(drawable);

            medalView.postDelayed(() -> showMedalViews(oriView, yelView, medalView, starView), 500);

            // Closing at 3500 ms cuts off the 6000 ms glow rotations, which would otherwise run
            // until 6500 ms.
            yelView.postDelayed(()-> dismissDialog(kongzueDialog), 3500);
        });

        // The listener is attached after the popup has been created. A null listener is skipped.
        if (listener != null) dialog.setOnDismissListener(listener);

    }

    private static void showMedalViews(ImageView iv_ori, ImageView iv_yel, ImageView iv_medal, ImageView iv_star) {

        iv_ori.setVisibility(View.VISIBLE);
        iv_yel.setVisibility(View.VISIBLE);
        iv_medal.setVisibility(View.VISIBLE);
        iv_star.setVisibility(View.VISIBLE);
    }

    private static void dismissDialog(CustomDialog dialog) {
        if (dialog != null) dialog.doDismiss();

    }

    private void playRotateZoom(View view) {
        // One full turn over 6000 ms, combined with a scale from 1 down to 0.5 over the same
        // duration.
        Animation rotateAnimation = AnimationFactory.createRotateAnimation(view.getWidth(), view.getHeight(), 6000, 0, 360);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        Animation scaleAnimation = AnimationFactory.createScaleAnimation(view.getWidth(), view.getHeight(), 6000, 1f, 0.5f, false);
        scaleAnimation.setInterpolator(new LinearInterpolator());

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(scaleAnimation);

        startAnimation(view, animationSet);

    }

    private void playRotateFade(View view) {
        Animation rotateAnimation = AnimationFactory.createRotateAnimation(view.getWidth(), view.getHeight(), 6000, 0, 360);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // The same 6000 ms rotation, but the scale grows from 1 to 2.
        Animation scaleAnimation = AnimationFactory.createScaleAnimation(view.getWidth(), view.getHeight(), 6000, 1f, 2f, false);
        scaleAnimation.setInterpolator(new LinearInterpolator());

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(scaleAnimation);

        startAnimation(view, animationSet);
    }

    private void playFadeZoom(View view) {

        // Scales from 1 to 100 over 1000 ms after a 500 ms offset, so it runs from roughly 1000 to
        // 2000 ms after the popup opens.
        Animation scaleAnimation = AnimationFactory.createScaleAnimation(view.getWidth(), view.getHeight(), 1000, 1f, 100f, false);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setStartOffset(500);

        startAnimation(view, animationSet);
    }

    private void startAnimation(View view, Animation animation) {
        // startAnimation also sets the view visible, so each animated view is shown even without
        // showMedalViews.
        if (view == null) return;
        view.setVisibility(View.VISIBLE);

        /* 如果有其它的动画在定时器里面，还没有执行，只是设置了动画，先取消再说 */
        Animation oldAnimation = view.getAnimation();
        // Any animation still pending or running is cancelled and cleared, so it cannot override
        // the new one.
        if (oldAnimation != null &&
                (oldAnimation.hasStarted()
                        || !oldAnimation.hasEnded())) {
            oldAnimation.cancel();
            view.clearAnimation();
        }

        view.startAnimation(animation);
    }

    private void playBounce(View view) {

        // Grows from 1 to 1.8 over 1200 ms with an elastic curve. With the 400 ms offset, the
        // bounce runs from about 900 to 2100 ms after opening.
        Animation scaleAnimation = AnimationFactory.createScaleAnimation(view.getWidth(), view.getHeight(), 1200, 1f, 1.8f, false);
        scaleAnimation.setInterpolator(new ElasticInterpolator(0.2f));
        scaleAnimation.setStartOffset(400);

        startAnimation(view, scaleAnimation);
    }
}
