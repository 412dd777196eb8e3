/*
 * On each broadcast, the apps view is refreshed in place if it has been created and appsCurView is
 * set. In that case it gets a fresh RowEntryAnimator and the screen updater is shown. Otherwise
 * the whole launcher activity is recreated.
 */
package com.prinedex.slauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LauncherConfigReceiver extends BroadcastReceiver {
    final Launcher launcher;

    LauncherConfigReceiver(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	if (launcher.isAppsViewCreated() && launcher.appsCurView != null) {
	    launcher.appsCurView.refreshAllApps();
	    launcher.appsCurView.setEntryAnimator(new RowEntryAnimator());
	    launcher.refreshAppsView();
	    launcher.screenUpdater.show(launcher, true, true);
	} else {
            launcher.recreate();
	}
    }
}
