/*
 * Maps input to a curve that oscillates with growing swings up to 0.45, crosses 0.5 along a sine
 * arc, then oscillates with shrinking swings to settle at 1.
 */
package com.lorrania.commonui.anim.interpolator;

import android.view.animation.Interpolator;

public class EaseInOutElasticInterpolator implements Interpolator {
    /**
     * Elastic ease-in-out: oscillates near both ends with a sine bridge in the middle.
     */
    @Override
    public float getInterpolation(float input) {
        if(input<0.45) {
            float squared = input * input;
            return (float) (8f * squared * squared * Math.sin(input * Math.PI * 9));
        } else if(input<0.55) {
            // At input 0.5, sin(2π) is 0, so this middle piece passes through 0.5.
            return (float) (Math.sin(input * Math.PI * 4) * 0.75 + 0.5);
        } else {
            float shifted = input - 1f;
            float squared = shifted * shifted;
            return (float) (1 - 8f * squared * squared * Math.sin(input * Math.PI * 9));
        }

    }
}
