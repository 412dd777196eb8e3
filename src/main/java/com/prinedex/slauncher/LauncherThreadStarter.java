/*
 * Starts a new LauncherBackgroundThread on each run, so the theme reload does not block the
 * caller's thread.
 */
package com.prinedex.slauncher;

class LauncherThreadStarter implements Runnable {
	final Launcher launcher;
	
	LauncherThreadStarter(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void run() {
		(new LauncherBackgroundThread(this)).start();
	}
}
