/*
 * Sets the launcher's overlay view to GONE when run, skipping the call if overlayView is null at
 * that moment.
 */
package com.prinedex.slauncher;

import android.view.View;

class LauncherHideOverlayRunnable implements Runnable {
    final Launcher launcher;

    LauncherHideOverlayRunnable(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (launcher.overlayView != null)
            launcher.overlayView.setVisibility(View.GONE);
    }
}
