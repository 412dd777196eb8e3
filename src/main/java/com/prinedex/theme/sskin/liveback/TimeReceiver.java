package com.prinedex.theme.sskin.liveback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes time ticks and time or time zone changes on to the owning ComponentManager.
 */
class TimeReceiver extends BroadcastReceiver {

	final ComponentManager owner;

	TimeReceiver(ComponentManager owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.onTimeChange();
	}
}
