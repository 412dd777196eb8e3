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
		activity.slideProgress = factor;
		// The scroll offset is layout height times the animated fraction: 0.5 of 800 px scrolls
		// 400 px.
		activity.configLayout.setScrollY((int) (activity.configLayout.getHeight() * factor));
		activity.updateItemRotation();
	}
}
