/*
 * Maps progress on a slowing curve: input 0.5 gives 0.75, and 1 gives 1.
 */
package com.lorrania.commonui.anim.interpolator;

import android.view.animation.Interpolator;

public class EaseOutQuadInterpolator implements Interpolator {
    /**
     * Quadratic ease-out.
     */
    @Override
    public float getInterpolation(float input) {
        return -input * (input - 2);
    }
}
