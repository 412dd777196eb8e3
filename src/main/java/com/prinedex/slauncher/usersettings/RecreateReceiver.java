/*
 * Broadcast receiver that recreates the user settings main activity on receipt, so its views are
 * rebuilt from scratch.
 */
package com.prinedex.slauncher.usersettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RecreateReceiver extends BroadcastReceiver {
	final UserSettingsMainActivity activity;
	
	RecreateReceiver(UserSettingsMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.recreate();
	}
}
