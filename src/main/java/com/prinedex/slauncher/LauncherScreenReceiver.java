/*
 * Tracks screen-off and user-present broadcasts. Screen off clears userPresent, notifies the
 * screen monitor and updates presence. It also sets the screen state to 0 when the lock screen is
 * enabled, then reports that the screen turned off. User present sets the flag and updates
 * presence; any other action is ignored.
 */
package com.prinedex.slauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LauncherScreenReceiver extends BroadcastReceiver {
    final Launcher launcher;

    LauncherScreenReceiver(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
    		launcher.userPresent = false;
            launcher.screenMonitor.onScreenOff();
            launcher.updateUserPresence();
            if (launcher.isLockScreenEnabled())
            	launcher.setScreenState(0);
            launcher.onScreenTurnedOff();
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
    		launcher.userPresent = true;
    		launcher.updateUserPresence();
		}
    }
}
