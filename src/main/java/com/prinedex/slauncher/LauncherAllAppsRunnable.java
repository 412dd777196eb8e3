/*
 * Runnable form of launcher.showAllApps(true), so opening all apps can be posted to a queue.
 */
package com.prinedex.slauncher;

class LauncherAllAppsRunnable implements Runnable {
    final Launcher launcher;

    LauncherAllAppsRunnable(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.showAllApps(true);
    }
}
