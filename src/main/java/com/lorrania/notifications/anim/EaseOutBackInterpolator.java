package com.lorrania.notifications.anim;

import android.view.animation.Interpolator;

/**
 * Custom implementation of an easings function, ease out back interpolator.
 */
public class EaseOutBackInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        // Shifting t by one makes input 0 map to 0 and 1 map to 1; mid-range values overshoot 1
        // (t=0.8 gives about 1.046).
        t -= 1.0f;
        return (float) (t * t * ((1.70158 + 1) * t + 1.70158) + 1.0);
    }
}
