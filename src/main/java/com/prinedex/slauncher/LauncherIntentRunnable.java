/*
 * Passes the activity's intent to handleIntent, reading getIntent when it runs rather than when it
 * is posted.
 */
package com.prinedex.slauncher;

class LauncherIntentRunnable implements Runnable {
    final Launcher launcher;

    LauncherIntentRunnable(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.handleIntent(launcher.getIntent());
    }
}
