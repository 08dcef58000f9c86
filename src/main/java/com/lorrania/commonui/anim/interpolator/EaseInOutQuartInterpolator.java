/*
 * Maps progress on a steeper ease-in-out curve: input 0.25 gives 0.03125, and 0.75 gives 0.96875.
 */
package com.lorrania.commonui.anim.interpolator;

import android.view.animation.Interpolator;

public class EaseInOutQuartInterpolator implements Interpolator {
    /**
     * Quartic ease-in-out; both halves meet at 0.5.
     */
    @Override
    public float getInterpolation(float input) {
        return input < 0.5f ? 8 * input * input * input * input : (float) (1 - 8 * Math.pow(input - 1, 4));
    }
}
