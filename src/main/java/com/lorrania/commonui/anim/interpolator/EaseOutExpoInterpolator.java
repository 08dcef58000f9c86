/*
 * Starts fast and then flattens: input 0.5 gives 0.96875, while the formula alone gives about
 * 0.999 at 1.
 */
package com.lorrania.commonui.anim.interpolator;

import android.view.animation.Interpolator;

public class EaseOutExpoInterpolator implements Interpolator {
    /**
     * Exponential ease-out; input 1 gives exactly 1.
     */
    @Override
    public float getInterpolation(float input) {
        return input >= 1f ? 1f : (float) (1 - Math.pow(2, -10 * input));
    }
}
