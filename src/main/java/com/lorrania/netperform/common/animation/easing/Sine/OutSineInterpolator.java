/*
 * Maps animation progress through a quarter sine wave: 0 gives 0, 0.5 gives about 0.707, and 1
 * gives 1.
 */
package com.lorrania.netperform.common.animation.easing.Sine;

import android.view.animation.Interpolator;

/**
 * Sine ease-out: fast at the start, slowing to the end.
 */
public class OutSineInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(input * Math.PI / 2);
    }
}
