/*
 * Posted from LauncherBackgroundThread to the UI thread, it tells the launcher the theme reload is
 * complete by calling onThemeReloaded.
 */
package com.prinedex.slauncher;

class LauncherUiRefreshRunnable implements Runnable {
	final LauncherBackgroundThread outer;
	
	LauncherUiRefreshRunnable(LauncherBackgroundThread backgroundThread) {
		super();
		this.outer = backgroundThread;
	}
	
	@Override
	public void run() {
	    outer.outer.launcher.onThemeReloaded();
    }
}
