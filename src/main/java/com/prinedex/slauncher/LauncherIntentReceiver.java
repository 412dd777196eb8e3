/*
 * A broadcast receiver that hands every intent it gets to launcher.onIntentReceived. Which actions
 * arrive depends on the filter used when it is registered.
 */
package com.prinedex.slauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LauncherIntentReceiver extends BroadcastReceiver {
    final Launcher launcher;
    
    LauncherIntentReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        launcher.onIntentReceived(intent);
    }
}
