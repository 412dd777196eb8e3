package com.prinedex.slauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ClockReceiver extends BroadcastReceiver {

	final ClockBatteryMonitor monitor;

	ClockReceiver(ClockBatteryMonitor monitor) {
		this.monitor = monitor;
	}

	/**
	 * Receives system clock updates and notifies the listeners that the time has changed.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (monitor.debug) Log.d(monitor.TAG, "mClockReceiver.onReceive(" + intent + ")");
		monitor.notifyClock(monitor.getCalendar());
		// Removing null drops collected listeners and unregisters the receiver when none remain.
		monitor.removeTimeChangeListener(null);
	}
}
