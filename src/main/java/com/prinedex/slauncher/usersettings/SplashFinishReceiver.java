/*
 * Broadcast receiver that finishes the splash activity whenever any intent it was registered for
 * arrives.
 */
package com.prinedex.slauncher.usersettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SplashFinishReceiver extends BroadcastReceiver {
	final SplashActivity activity;
	
	SplashFinishReceiver(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

}
