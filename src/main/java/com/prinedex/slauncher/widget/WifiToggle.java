/*
 * Quick setting toggle for Wi-Fi: it shows on only in WIFI_STATE_ENABLED, and a tap requests the
 * opposite of the current state, then passes that same starting state to WifiToggleTask.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

class WifiToggle extends QuickSettingToggle{
	final QuickSetting setting;

	WifiToggle(QuickSetting qs){
		super(qs);
		setting = qs;
	}

	@Override
	public int getState(){
		final WifiManager wifiManager = (WifiManager)setting.getContext().getSystemService(Context.WIFI_SERVICE);
		// A missing manager or an enabling, disabling or unknown state all report 0.
		return (wifiManager != null) && (WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState()) ? 1 : 0;
	}

	@Override
	public void toggle(){
		final WifiManager wifiManager = (WifiManager)setting.getContext().getSystemService(Context.WIFI_SERVICE);
		// Without a manager the tap only logs.
		if(wifiManager == null){
			Log.d("QuickSetting", "no WifiManager");
		}else{
			final int wifiState = wifiManager.getWifiState();
			// Transitional states request no change.
			if(wifiState == WifiManager.WIFI_STATE_DISABLED){
				wifiManager.setWifiEnabled(true);
			}else if(wifiState == WifiManager.WIFI_STATE_ENABLED){
				wifiManager.setWifiEnabled(false);
			}
			new WifiToggleTask(this, wifiState, wifiManager).execute();
		}
	}
	
	@Override
	public void refresh(){
		if(icons != null){
			final int state = getState();
			if(state == 1){
				imageView.setImageDrawable(icons[1]);
			}else{
				imageView.setImageDrawable(icons[0]);
			}
		}
	}
}
