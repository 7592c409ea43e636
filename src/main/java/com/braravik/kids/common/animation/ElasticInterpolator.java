/*
 * Maps animation progress to an elastic curve that overshoots, then settles at 1.
 */
package com.braravik.kids.common.animation;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {
    private float period;

    public ElasticInterpolator(float period) {
        this.period = period;
    }

    @Override
    public float getInterpolation(float input) {
        // At input 0 the sine term is -1, giving 0; at input 1 the decay factor is about 0.001,
        // giving nearly 1.
        return (float) (Math.pow(2, -10 * input) * Math.sin(2 * Math.PI * (input - period / 4) / period) + 1);
    }

}
