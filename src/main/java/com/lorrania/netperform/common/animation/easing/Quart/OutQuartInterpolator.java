/*
 * Eases out on a quartic curve, 1 - (t-1)^4.
 */
package com.lorrania.netperform.common.animation.easing.Quart;

import android.view.animation.Interpolator;

public class OutQuartInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float input) {
		// The predecrement makes input t-1 first; t = 0.5 gives 1 - 0.0625 = 0.9375.
		return 1f - (--input) * input * input * input;
	}
}
