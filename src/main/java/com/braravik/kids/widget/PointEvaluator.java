/*
 * Linear interpolation between two FlyPoints for a ValueAnimator, making a new point each frame.
 */
package com.braravik.kids.widget;

import android.animation.TypeEvaluator;

/**
 * 两点之间按比例取中间点
 */
public class PointEvaluator implements TypeEvaluator<FlyPoint> {

    @Override
    public FlyPoint evaluate(float fraction, FlyPoint start, FlyPoint end) {
        // For example, fraction 0.25 from (0,0) to (100,40) gives (25,10); fraction 0 returns
        // start's coordinates and 1 returns end's.
        return new FlyPoint(start.getX() + fraction * (end.getX() - start.getX()),
                start.getY() + fraction * (end.getY() - start.getY()));
    }
}
