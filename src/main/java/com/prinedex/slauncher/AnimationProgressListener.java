/*
 * Turns each ValueAnimator update into an onProgress callback that gets both the animated value
 * and its complement.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;

public abstract class AnimationProgressListener implements ValueAnimator.AnimatorUpdateListener {

	public abstract void onProgress(float progress, float reverseProgress);
	
	@Override
	public void onAnimationUpdate(ValueAnimator a) {
		final float progress = (Float) a.getAnimatedValue();
		// The first argument gets one minus the animated value: an animated value of 0.25 arrives
		// as onProgress(0.75, 0.25).
		onProgress(1f - progress, progress);
	}
}
