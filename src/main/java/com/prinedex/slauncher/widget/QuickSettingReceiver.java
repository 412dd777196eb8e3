/*
 * Maps system state broadcasts to one flag bit each: Wi-Fi 1, Bluetooth 2, location providers 4,
 * ringer mode 8 and sync connection 32. It then refreshes the toggle registered under that flag
 * and notifies the setting's update listener. A home-widget update for this setting's id instead
 * reloads the setting through accept.
 */
package com.prinedex.slauncher.widget;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ContentResolver;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

class QuickSettingReceiver extends BroadcastReceiver {
	
	final QuickSetting setting;
	
	QuickSettingReceiver(QuickSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		int flags = 0;
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			flags |= 1;
		}
		else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			flags |= 2;
		}
		else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
			flags |= 4;
		}
		else if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
			flags |= 8;
		}
		else if (ContentResolver.ACTION_SYNC_CONN_STATUS_CHANGED.getAction().equals(action)) {
			flags |= 32;
		}
		else if ("com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE".equals(action)) {
			int widgetId = intent.getIntExtra("homeWidgetId", -1);
			if (widgetId == setting.widgetId) {
				setting.accept(setting.getContext(), setting.widgetId);
			}
		}
		
		// Only one bit is ever set, so the lookup key is a single flag; a ringer mode change looks
		// up key 8. Update broadcasts leave flags at 0 and skip this step.
		if (flags > 0) {
			QuickSettingToggle toggle = (QuickSettingToggle) setting.itemsByFlag.get(flags);
			if (toggle != null) {
				toggle.refresh();
				if (setting.settingUpdateListener != null) {
					setting.settingUpdateListener.onSettingUpdated();
				}
			}
		}
	}
}
