/*
 * Maps progress on a sharper slowing curve: input 0.5 gives 0.9375, and 1 gives 1.
 */
package com.lorrania.commonui.anim.interpolator;

import android.view.animation.Interpolator;

public class EaseOutQuartInterpolator implements Interpolator {
    /**
     * Quartic ease-out.
     */
    @Override
    public float getInterpolation(float input) {
        return (float) (1 - Math.pow(input - 1, 4));
    }
}
