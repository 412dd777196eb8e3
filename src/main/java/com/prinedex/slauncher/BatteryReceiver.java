/*
 * Handles battery broadcasts for the monitor. It stores a valid new percentage and notifies
 * listeners only when the value changed. It then prunes cleared listener references.
 */
package com.prinedex.slauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class BatteryReceiver extends BroadcastReceiver {

	final ClockBatteryMonitor monitor;

	BatteryReceiver(ClockBatteryMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onReceive(Context context, Intent batteryChangedIntent) {
		if (monitor.debug) Log.d(monitor.TAG, "mBatteryReceiver.onReceive(" + batteryChangedIntent + ")");
		final int oldLevel = monitor.batteryLevel, newLevel = monitor.extractBatteryLevel(batteryChangedIntent);
		// Power connected and disconnected intents give -1, so the stored level stays unchanged.
		if (newLevel != -1) {
			monitor.batteryLevel = newLevel;
		}
		if (oldLevel != monitor.batteryLevel) monitor.notifyBatteryLevel(monitor.batteryLevel);
		monitor.removeBatteryLevelChangeListener(null);
	}
}
