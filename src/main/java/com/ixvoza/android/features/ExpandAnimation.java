/*
 * Every frame writes the interpolated height into the view's layout params and sets them back,
 * which requests a new layout. A view without layout params is left untouched.
 */
package com.ixvoza.android.features;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height from fromHeight to toHeight (in pixels), so it expands or collapses
 * in place. Duration and interpolator are set by the caller.
 */
public class ExpandAnimation extends Animation {
    private final View view;
    private final int fromHeight;
    private final int toHeight;

    public ExpandAnimation(View view, int fromHeight, int toHeight) {
        this.view = view;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        // interpolatedTime runs from 0 to 1 after the interpolator. From 0 to 200 at 0.25 gives
        // 50; the cast truncates, so 0.3 of 15 gives 4.
        params.height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        view.setLayoutParams(params);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
