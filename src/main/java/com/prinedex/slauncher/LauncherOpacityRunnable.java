/*
 * Saves workspaceOpacity under the key workspace.opacity; the value is read when the Runnable
 * runs, not when it is created.
 */
package com.prinedex.slauncher;

class LauncherOpacityRunnable implements Runnable {

	final Launcher launcher;
	
	LauncherOpacityRunnable(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		launcher.savePreference("workspace.opacity", Integer.valueOf(launcher.workspaceOpacity));
    }
}
