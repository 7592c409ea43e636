/*
 * Immutable x/y pair that PointEvaluator interpolates to move a point during a fly animation.
 */
package com.braravik.kids.widget;

/**
 * 飞行动画中的一个点
 */
public class FlyPoint {

    private final float x;
    private final float y;

    public FlyPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
