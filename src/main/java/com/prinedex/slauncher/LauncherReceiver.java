/*
 * A broadcast receiver that ignores the intent's action and extras and refreshes the launcher
 * workspace on every broadcast it receives.
 */
package com.prinedex.slauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LauncherReceiver extends BroadcastReceiver {
    final Launcher launcher;
  
    LauncherReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        launcher.refreshWorkspace();
    }

}
