/*
 * Unless there are no banners, in which case it stops rotation, it posts one page advance to the
 * UI thread and reschedules itself after 5000 ms while bannersLoaded is false.
 */
package com.prinedex.theme;

class BannerRotationTask implements Runnable {
	
	final ThemeSettingActivity activity;
	BannerRotationTask(ThemeSettingActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public void run() {
		if (activity.noBanners) {
			activity.stopBannerRotation();
			return;
		}
		activity.runOnUiThread(new AdvanceBannerRunnable(this));
		if (! activity.bannersLoaded) {
			activity.uiHandler.postDelayed(this, 5000);
		}
	}
}
