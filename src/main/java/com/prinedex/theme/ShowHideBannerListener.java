/*
 * Shows the default banner view only while the animation it listens to runs: visible at start and
 * GONE at end, so afterwards it takes no layout space.
 */
package com.prinedex.theme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowHideBannerListener extends AnimatorListenerAdapter {
	
	final ThemeSettingActivity activity;
	ShowHideBannerListener(ThemeSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
		activity.bannerDefault.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.bannerDefault.setVisibility(View.GONE);
	}
}
