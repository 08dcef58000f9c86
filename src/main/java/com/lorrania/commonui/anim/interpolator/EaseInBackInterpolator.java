package com.lorrania.commonui.anim.interpolator;

import android.view.animation.Interpolator;

public class EaseInBackInterpolator implements Interpolator {
    /**
     * Back ease-in: dips slightly below the start value before rising to the end.
     */
    @Override
    public float getInterpolation(float input) {
        // 2.70158 = 1.70158 + 1, so f(0)=0 and f(1)=1. The lowest point is about -0.10, near input
        // 0.42.
        return (float) (input * input * (input * 2.70158 - 1.70158));

    }
}
