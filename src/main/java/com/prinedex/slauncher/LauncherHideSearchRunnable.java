/*
 * Hides the apps container, shows the indicator bar and completes the hide; appsContainer and
 * indicatorBar must be non-null when it runs, since neither is checked.
 */
package com.prinedex.slauncher;

import android.view.View;

class LauncherHideSearchRunnable implements Runnable {
    final Launcher launcher;

    LauncherHideSearchRunnable(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.appsContainer.setVisibility(View.GONE);
        launcher.indicatorBar.show(true);
        launcher.completeHide(true);
    }
}
