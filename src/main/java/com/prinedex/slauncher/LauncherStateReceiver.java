/*
 * Closes the launcher's overlays and its snow menu on every broadcast it receives, passing false
 * to both close calls.
 */
package com.prinedex.slauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LauncherStateReceiver extends BroadcastReceiver {
	final Launcher launcher;
	
	LauncherStateReceiver(final Launcher l) {
		launcher = l;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		launcher.closeOverlays(false);
		launcher.getSnowMenu().close(false);
	}
}
