/*
 * A Runnable whose only step is calling the activity's refreshViews.
 */
package com.prinedex.theme;

class ThemeLoadRunnable implements Runnable {
	final ThemeSettingActivity activity;
	
	
	ThemeLoadRunnable(ThemeSettingActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void run() {
		activity.refreshViews();
	}
}
