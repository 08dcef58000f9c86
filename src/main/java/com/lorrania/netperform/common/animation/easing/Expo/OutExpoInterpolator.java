/*
 * Eases out exponentially: a fast start that slows toward the end.
 */
package com.lorrania.netperform.common.animation.easing.Expo;

import android.view.animation.Interpolator;

public class OutExpoInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		// Returns 1 exactly at the end, where the formula would give 1 - 1/1024.
		if (1 != input) {
			input = (float) (1 - Math.pow(2, -10 * input));
		} 
		return input;
	}
}
