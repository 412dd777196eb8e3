/*
 * Quick-setting toggle for the system auto-rotate flag: the state is the ACCELEROMETER_ROTATION
 * setting, toggle writes its inverse, and refresh picks icon 0 or 1 from it.
 */
package com.prinedex.slauncher.widget;

import android.provider.Settings;

class AutoRotateToggle extends QuickSettingToggle {

	final QuickSetting setting;
	
	AutoRotateToggle(QuickSetting setting) {
		super(setting);
		this.setting = setting;
	}
	
	@Override
	public int getState() {
		// Defaults to 0, meaning off, when the setting is absent.
		return Settings.System.getInt(setting.getContext().getContentResolver(),
	            Settings.System.ACCELEROMETER_ROTATION, 0);
	}
	
	@Override
	public void toggle() {
		Settings.System.putInt(setting.getContext().getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, getState() == 0 ? 1 : 0);
	}
	
	@Override
	public void refresh() {
		if (icons != null) {
			if (getState() == 1) {
				imageView.setImageDrawable(icons[1]);
			}
			else {
				imageView.setImageDrawable(icons[0]);
			}
		}
	}
}
