/*
 * Broadcast receiver for two custom actions. The reload action stops the model's loader and
 * recreates the launcher activity. The finish action does the same after marking finishState as
 * finishing. Any other action is ignored.
 */
package com.prinedex.slauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReloadReceiver extends BroadcastReceiver {

	final Launcher launcher;
	
	ReloadReceiver(final Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		
		if ("com.prinedex.slauncher.intent.action.RELOAD_LAUNCHER".equals(action)) {
			launcher.model.stopLoader();
			launcher.recreate();

		} else if ("com.prinedex.slauncher.intent.action.FINISH_LAUNCHER".equals(action)) {
			// Set before recreate, so the finishing mark is already in place when the activity is
			// rebuilt.
			launcher.finishState.setFinishing(true);
			launcher.model.stopLoader();
			launcher.recreate();
		}
	}
}
