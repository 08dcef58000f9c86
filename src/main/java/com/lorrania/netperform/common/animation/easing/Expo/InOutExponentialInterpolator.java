/*
 * Eases an animation fraction exponentially, slow at both ends and fastest at the midpoint.
 */
package com.lorrania.netperform.common.animation.easing.Expo;

import android.view.animation.Interpolator;

public class InOutExponentialInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float input) {
		float newt = 0;
		double btm1;
		if (input<0.5) {
			btm1 = Math.pow(2, 16 * input) - 1;
			// Just below 0.5, (2^8 - 1) / 510 = 0.5, so this half meets the second half.
			newt= (float) (btm1/510d);  
		}
		else {
			btm1 = Math.pow(2, -16 * (input - 0.5));
			newt= (float) (1 - btm1/2d);
		}
		return newt;
	}
	
}
