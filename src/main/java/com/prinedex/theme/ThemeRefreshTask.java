/*
 * A Runnable that updates the activity's icons and then its reset button, in that order.
 */
package com.prinedex.theme;

class ThemeRefreshTask implements Runnable {
	final ThemeSettingActivity activity;
	ThemeRefreshTask(ThemeSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
        activity.updateIcons();
        activity.updateResetButton();
    }
}
