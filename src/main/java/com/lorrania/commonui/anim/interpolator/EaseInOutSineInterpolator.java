/*
 * Shifted half sine wave: inputs 0, 0.5 and 1 map to 0, 0.5 and 1, slow at both ends.
 */
package com.lorrania.commonui.anim.interpolator;

import android.view.animation.Interpolator;

public class EaseInOutSineInterpolator implements Interpolator {
    /**
     * Sine ease-in-out.
     */
    @Override
    public float getInterpolation(float input) {
        return (float) (0.5 * (Math.sin(3.1415926 * (input - 0.5)) + 1));

    }
}
