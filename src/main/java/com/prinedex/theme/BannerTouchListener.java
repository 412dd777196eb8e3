/*
 * Pauses banner rotation while a finger is down or moving and restarts it on lift or cancel;
 * returning false leaves the touch to the pager for swiping.
 */
package com.prinedex.theme;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
	final ThemeSettingActivity activity;
	BannerTouchListener(ThemeSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// 배너 터치되면 자동으로 넘어가지 않도록
			activity.bannersLoaded = true;
			activity.stopBannerRotation();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing the flag lets BannerRotationTask reschedule itself again.
			activity.bannersLoaded = false;
			activity.startBannerRotation();
		}

		return false;
	}
}
