/*
 * Frees one app widget id on its own named thread, so the host's deleteAppWidgetId call runs off
 * the caller's thread.
 */
package com.prinedex.slauncher;

class LauncherWidgetDeleteThread extends Thread {
    final Launcher launcher;
    final int appWidgetId;

    LauncherWidgetDeleteThread(Launcher launcher, String name, int i) {
        super(name);
        this.launcher = launcher;
        appWidgetId = i;
    }

    @Override
    public void run() {
        launcher.appWidgetHost.deleteAppWidgetId(appWidgetId);
    }
}
