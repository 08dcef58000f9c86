/*
 * Two exponential halves: the first rises from 0 at input 0 to 0.5 at input 0.5, and the second
 * flattens toward 1.
 */
package com.lorrania.commonui.anim.interpolator;

import android.view.animation.Interpolator;

public class EaseInOutExpoInterpolator implements Interpolator {
    /**
     * Exponential ease-in-out; both halves meet at 0.5.
     */
    @Override
    public float getInterpolation(float input) {
        if(input<0.5) {
            // At input 0.5 this gives (2^8 − 1) / 510 = 0.5.
            return (float) ((Math.pow(2, input * 16f) - 1) / 510);
        } else {
            return (float) (1 - Math.pow(2, (input - 0.5) * -16) * 0.5);
        }


    }
}
