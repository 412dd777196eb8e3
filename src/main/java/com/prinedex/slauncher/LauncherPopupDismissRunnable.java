/*
 * Dismisses the launcher's popup controller when run, and does nothing if no controller exists at
 * that moment.
 */
package com.prinedex.slauncher;

class LauncherPopupDismissRunnable implements Runnable {
    final Launcher launcher;

    LauncherPopupDismissRunnable(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (launcher.popupController != null) {
            launcher.popupController.dismiss();
        }
    }
}
