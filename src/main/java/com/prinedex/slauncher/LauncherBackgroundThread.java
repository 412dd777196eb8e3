/*
 * Reloads the theme on a worker thread, applies the screen updater, then posts
 * LauncherUiRefreshRunnable to the UI thread; when the launcher has no themeLoader, nothing
 * happens.
 */
package com.prinedex.slauncher;

class LauncherBackgroundThread extends Thread {
	final LauncherThreadStarter outer;
	
	LauncherBackgroundThread(LauncherThreadStarter starter) {
		super();
		this.outer = starter;
	}
	
    @Override
    public void run() {
        if (outer.launcher.themeLoader != null) {
            outer.launcher.themeLoader.reload(false);
            outer.launcher.screenUpdater.apply(outer.launcher, true);
            outer.launcher.runOnUiThread(new LauncherUiRefreshRunnable(this));
        }
    }
}
