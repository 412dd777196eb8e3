/*
 * With visible true it hides the apps container, shows the indicator bar and completes the hide,
 * the same steps as LauncherHideSearchRunnable. With false it calls restoreVisibility instead.
 */
package com.prinedex.slauncher;

import android.view.View;

class LauncherVisibilityRunnable implements Runnable {
    final Launcher launcher;
    final boolean visible;

    LauncherVisibilityRunnable(Launcher launcher, boolean flag) {
        super();
        this.launcher = launcher;
        visible = flag;
    }

    @Override
    public void run() {
        if (visible) {
            launcher.appsContainer.setVisibility(View.GONE);
            launcher.indicatorBar.show(true);
            launcher.completeHide(true);
        } else {
            launcher.restoreVisibility();
        }
    }
}
