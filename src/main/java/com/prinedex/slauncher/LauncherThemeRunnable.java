/*
 * Runnable that applies the application theme to the launcher through
 * LauncherApplication.applyTheme.
 */
package com.prinedex.slauncher;

class LauncherThemeRunnable implements Runnable {
    final Launcher launcher;

    LauncherThemeRunnable(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void run() {
        LauncherApplication.applyTheme(launcher);
    }
}
