/*
 * Broadcast receiver that finishes the user settings main activity whenever any intent it was
 * registered for arrives.
 */
package com.prinedex.slauncher.usersettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainFinishReceiver extends BroadcastReceiver {
	final UserSettingsMainActivity activity;
	
	MainFinishReceiver(UserSettingsMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
