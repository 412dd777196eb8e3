/*
 * Applies a Wi-Fi on/off request on a background thread from a captured state: disabled turns
 * Wi-Fi on, enabled turns it off, other states do nothing.
 */
package com.prinedex.slauncher.widget;

import android.net.wifi.WifiManager;
import android.os.AsyncTask;

class WifiToggleTask extends AsyncTask<Void, Void, Void>{
	final WifiToggle owner;
	/**
	 * Read before the tap, not re-read when the task runs.
	 */
	final int state;
	final WifiManager wifiManager;

	WifiToggleTask(WifiToggle owner, int state, WifiManager wifiManager){
		this.owner = owner;
		this.state = state;
		this.wifiManager = wifiManager;
	}
	
	protected Void applyWifiState(Void... args){
		if(state == WifiManager.WIFI_STATE_DISABLED){
			wifiManager.setWifiEnabled(true);
		}else if(state == WifiManager.WIFI_STATE_ENABLED){
			wifiManager.setWifiEnabled(false);
		}
		return null;
	}

	@Override
	protected Void doInBackground(Void... args){
		return applyWifiState(args);
	}
}
