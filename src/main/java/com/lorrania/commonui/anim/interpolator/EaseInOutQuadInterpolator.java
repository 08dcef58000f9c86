/*
 * Maps progress so it speeds up and then slows quadratically: input 0.25 gives 0.125, and 0.75
 * gives 0.875.
 */
package com.lorrania.commonui.anim.interpolator;

import android.view.animation.Interpolator;

public class EaseInOutQuadInterpolator implements Interpolator {
    /**
     * Quadratic ease-in-out; both halves meet at 0.5.
     */
    @Override
    public float getInterpolation(float input) {
        return input < 0.5f ? 2 * input * input : -1 + (4 - 2 * input) * input;
    }
}
