/*
 * When the animation it listens to starts, makes the banner pager visible and starts rotation, so
 * pages begin advancing as the banner appears.
 */
package com.prinedex.theme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowBannerListener extends AnimatorListenerAdapter {
	
	final ThemeSettingActivity activity;
	ShowBannerListener(ThemeSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
		activity.bannerPager.setVisibility(View.VISIBLE);
		activity.startBannerRotation();
	}

}
