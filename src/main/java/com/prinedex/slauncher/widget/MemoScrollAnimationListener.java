/*
 * Drives the memo configure slide animation: each frame stores the animated fraction, scrolls the
 * config layout by that share of its height and updates item rotation.
 */
package com.prinedex.slauncher.widget;

import android.animation.ValueAnimator;

class MemoScrollAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	
	final MemoConfigureActivity activity;
	
	MemoScrollAnimationListener(MemoConfigureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float factor = (Float) animation.getAnimatedValue();
		activity.mSlidePosition = factor;
		activity.mConfigLayout.setScrollY((int) (activity.mConfigLayout.getHeight() * factor));
		activity.updateItemRotation();
	}
}
