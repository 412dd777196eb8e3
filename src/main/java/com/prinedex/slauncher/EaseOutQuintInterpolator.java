/*
 * Quintic ease-out curve, 1 + (t − 1)^5: an input of 0.5 gives 0.96875, so most of the motion
 * happens early.
 */
package com.prinedex.slauncher;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator implements Interpolator {

	public EaseOutQuintInterpolator() {
	}

	@Override
	public float getInterpolation(float input) {
		return 1.0F + (input - 1.0F) * (input - 1.0F) * (input - 1.0F)
				* (input - 1.0F) * (input - 1.0F);
	}
}
