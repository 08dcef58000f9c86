package com.lorrania.commonui.anim.interpolator;

import android.view.animation.Interpolator;

public class EaseOutBackInterpolator implements Interpolator {
    /**
     * Back ease-out: overshoots the end value before settling.
     */
    @Override
    public float getInterpolation(float input) {
        float shifted = input - 1f;
        // Mirror of the back ease-in. The peak is about 1.10, near input 0.58, and f(1)=1.
        return (float) (shifted * shifted * (shifted * 2.70158 + 1.70158) + 1);

    }

}
