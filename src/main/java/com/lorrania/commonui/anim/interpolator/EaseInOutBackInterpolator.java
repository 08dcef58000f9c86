package com.lorrania.commonui.anim.interpolator;

import android.view.animation.Interpolator;

public class EaseInOutBackInterpolator implements Interpolator {
    /**
     * Back ease-in-out: undershoots at the start and overshoots at the end.
     */
    @Override
    public float getInterpolation(float input) {
        // The halves meet at 0.5: 2·0.25·(3.5-2.5) = 0.5. Values below 0 occur for inputs under
        // 2.5/7 ≈ 0.357.
        if(input<0.5) {
            return (float) (input * input * (input * 7f - 2.5) * 2.0);
        } else {
            float shifted = input - 1f;
            return (float) (shifted * shifted * 2f * (shifted * 7f + 2.5) + 1.0);
        }


    }
}
