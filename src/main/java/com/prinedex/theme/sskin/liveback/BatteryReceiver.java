package com.prinedex.theme.sskin.liveback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Registered by the UpdateScheduler while it ticks. Plugging or unplugging the charger counts as
 * activity: the ticks go back to the normal interval and the idle ramp starts over. The first
 * (sticky) broadcast only records the current state.
 */
class BatteryReceiver extends BroadcastReceiver {

	final UpdateScheduler owner;
	private int plugged = -1;

	BatteryReceiver(UpdateScheduler owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int current = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		if (plugged != -1 && plugged != current) {
			owner.onActivity();
		}
		plugged = current;
	}
}
