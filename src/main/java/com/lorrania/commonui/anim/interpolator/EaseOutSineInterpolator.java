package com.lorrania.commonui.anim.interpolator;

import android.view.animation.Interpolator;

public class EaseOutSineInterpolator implements Interpolator {
    /**
     * Sine ease-out.
     */
    @Override
    public float getInterpolation(float input) {
        // 1.5707963 approximates π/2, so input 0 maps to sin(0) = 0 and input 1 to sin(π/2) = 1.
        return (float) Math.sin(input * 1.5707963);

    }

}
