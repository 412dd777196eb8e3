/*
 * Sets the apps container to GONE, so it takes no layout space; it does nothing when appsContainer
 * is null.
 */
package com.prinedex.slauncher;

import android.view.View;

class LauncherHideAppsContainerRunnable implements Runnable {
    final Launcher launcher;

    LauncherHideAppsContainerRunnable(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void run() {
	if (launcher.appsContainer != null) {
	    launcher.appsContainer.setVisibility(View.GONE);
	}
    }
}
