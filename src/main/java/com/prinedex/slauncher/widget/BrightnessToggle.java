/*
 * Quick-setting toggle that steps screen brightness through automatic mode and three fixed manual
 * levels stored in system settings. getState reports -1 for automatic mode and otherwise the
 * stored manual level, both read only when the power service can be reached. toggle reads the
 * current mode and level, writes the next step and, for manual steps, opens BrightnessActivity.
 * refresh maps the state onto four icons.
 */
package com.prinedex.slauncher.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.IPowerManager;
import android.os.ServiceManager;
import android.provider.Settings;
import android.util.Log;

class BrightnessToggle extends QuickSettingToggle {
	
	/**
	 * Manual levels on the 0 to 255 scale of SCREEN_BRIGHTNESS; refresh matches the state against
	 * these exact values.
	 */
	private static final int MIN_BRIGHTNESS = 30;
	private static final int MID_BRIGHTNESS = 102;
	private static final int MAX_BRIGHTNESS = 255;
	
	final QuickSetting setting;
	
	BrightnessToggle(QuickSetting setting) {
		super(setting);
		this.setting = setting;
	}	

	@Override
	public int getState() {
		if (isAutoBrightness(setting.getContext())) {
			return -1;
		}
		else {
			return readBrightness(setting.getContext());
		}
	}
	
	/**
	 * Returns 0 if the power service is missing or the setting cannot be read, and refresh shows 0
	 * with the highest-level icon.
	 */
	private int readBrightness(Context context) {
		try {
			IPowerManager power = IPowerManager.Stub.asInterface(ServiceManager.getService("power"));
			if (power != null) {
				int brightness = Settings.System.getInt(
						context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
				return brightness;
			}
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * Any failure, including a missing setting, is logged and treated as manual mode.
	 */
	private boolean isAutoBrightness(Context context) {
		boolean autoBrightness = false;
		try {
			IPowerManager power = IPowerManager.Stub.asInterface(ServiceManager.getService("power"));
			if (power != null) {
				int mode = Settings.System.getInt(
						context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
				autoBrightness = (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			}
		} catch (Exception e) {
			Log.d("QuickSetting", "getBrightnessMode: " + e);
		}
		return autoBrightness;
	}
	
	@Override
	public void toggle() {
		try {
			Context context = setting.getContext();
			IPowerManager power = IPowerManager.Stub.asInterface(ServiceManager.getService("power"));
            if (power != null) {
            	ContentResolver resolver = context.getContentResolver();
            	int curBrightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
            	int curBrightnessMode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            	int newBrightness = MIN_BRIGHTNESS;
            	int newBrightnessMode = 0;
            	// Cycles auto -> 30 -> 102 -> 255 -> auto.
            	if (curBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            		newBrightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
            		newBrightness = MIN_BRIGHTNESS;
            	}
            	else {
            		// Example: a manual level of 80 becomes 102, 150 becomes 255, and 255 switches
            		// to automatic.
            		if (curBrightness < MID_BRIGHTNESS) {
            			newBrightnessMode = curBrightnessMode;
                		newBrightness = MID_BRIGHTNESS;
            		} else if (curBrightness < MAX_BRIGHTNESS) {
            			newBrightnessMode = curBrightnessMode;
                		newBrightness = MAX_BRIGHTNESS;
            		}
            		else {
            			newBrightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
                		newBrightness = MIN_BRIGHTNESS;
            		}
            	}
            	// The mode is written first; the level and BrightnessActivity follow only when the
            	// new mode is manual, so switching to automatic leaves the stored level untouched.
            	Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, newBrightnessMode);
                if (newBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                	Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, newBrightness);
                	setting.getContext().startActivity(new Intent(setting.getContext(), BrightnessActivity.class));
                }
            }
            // Refreshes the icon even when the power service is missing; a missing setting skips
            // the refresh through the catch below.
            refresh();
		} catch (Settings.SettingNotFoundException snfe) {
			Log.d("QuickSetting", "toggleBrightness: " + snfe);
		}
	}
	
	@Override
	public void refresh() {
		if (icons != null) {
			int state = getState();
			// Automatic mode shows icon 0, 30 shows icon 1, 102 shows icon 2, and any other level,
			// such as 255 or one set elsewhere, shows icon 3.
			if (state == -1) {
				imageView.setImageDrawable(icons[0]);
				return;
			}
			else if (state == MIN_BRIGHTNESS) {
				imageView.setImageDrawable(icons[1]);
			}
			else if (state == MID_BRIGHTNESS) {
				imageView.setImageDrawable(icons[2]);
			}
			else {
				imageView.setImageDrawable(icons[3]);
			}
		}
	}
}
