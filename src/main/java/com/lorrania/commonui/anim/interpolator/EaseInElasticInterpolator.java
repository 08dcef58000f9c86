package com.lorrania.commonui.anim.interpolator;

import android.view.animation.Interpolator;

public class EaseInElasticInterpolator implements Interpolator {
    /**
     * Elastic ease-in: oscillation whose amplitude grows with input^4.
     */
    @Override
    public float getInterpolation(float input) {
        float squared = input * input;
        // 4.5π is an odd multiple of π/2, so the sine is 1 at input 1. That makes f(1)=1, and
        // f(0)=0.
        return (float) (squared * squared * Math.sin(input * Math.PI * 4.5));

    }

}
