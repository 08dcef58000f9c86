/*
 * Starts at 0 and settles at 1 with a cosine wobble whose amplitude (input − 1)^4 shrinks to zero
 * at input 1.
 */
package com.lorrania.commonui.anim.interpolator;

import android.view.animation.Interpolator;

public class EaseOutElasticInterpolator implements Interpolator {
    /**
     * Elastic ease-out: oscillation that decays as (input - 1)^4.
     */
    @Override
    public float getInterpolation(float input) {
        float shifted = input - 1f;
        float squared = shifted * shifted;
        return (float) (1 - squared * squared * Math.cos(input * Math.PI * 4.5));

    }
}
