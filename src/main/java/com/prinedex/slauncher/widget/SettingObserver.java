/*
 * Subscribes only to the settings whose toggle exists under keys 64, 16 and 128; unregister
 * removes all of them at once, and onChange refreshes every present toggle before notifying the
 * update listener.
 */
package com.prinedex.slauncher.widget;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * SettingObserver updates views in response to changes in the
 * settings values of interest.
 * 
 * They are: screen brightness, screen brightness mode, accelerometer rotation,
 * screen timeout.
 * 
 */
class SettingObserver extends ContentObserver{
	final QuickSetting setting;

	SettingObserver(QuickSetting setting, Handler handler){
		super(handler);
		this.setting = setting;
	}

	/**
	 * Registrations stay with the resolver until unregister is called.
	 */
	void register(){
		final ContentResolver resolver = setting.getContext().getContentResolver();
		// Key 64 observes both the brightness level and the automatic brightness mode.
		if(setting.itemsByFlag.get(64) != null){
			resolver.registerContentObserver(
					Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
					false, this);
			resolver.registerContentObserver(
					Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE),
					false, this);
		}
		if(setting.itemsByFlag.get(16) != null){
			resolver.registerContentObserver(
					Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
					false, this);
		}
		if(setting.itemsByFlag.get(128) != null){
			resolver.registerContentObserver(
					Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT),
					false, this);
		}
	}

	void unregister(){
		final ContentResolver resolver = setting.getContext().getContentResolver();
		resolver.unregisterContentObserver(this);
	}
	
	@Override
	public void onChange(boolean selfChange){
		// onChange is not told which setting changed, so every present toggle refreshes, even for
		// an unrelated change among the three.
		boolean stateChanged = false;
		final QuickSettingToggle bt = (QuickSettingToggle)setting.itemsByFlag.get(64);
		if(bt != null){
			bt.refresh();
			stateChanged = true;
		}
		final QuickSettingToggle rt = (QuickSettingToggle)setting.itemsByFlag.get(16);
		if(rt != null){
			rt.refresh();
			stateChanged = true;
		}
		final QuickSettingToggle st = (QuickSettingToggle)setting.itemsByFlag.get(128);
		if(st != null){
			st.refresh();
			stateChanged = true;
		}
		// The listener runs only when some toggle refreshed and one is set.
		if(stateChanged && setting.settingUpdateListener != null){
			setting.settingUpdateListener.onSettingUpdated();
		}
	}
}
