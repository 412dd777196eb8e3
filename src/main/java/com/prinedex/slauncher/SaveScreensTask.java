/*
 * Runnable that writes a screen count and default screen to the settings preferences through the
 * backup manager when the task queue runs it.
 */
package com.prinedex.slauncher;

class SaveScreensTask implements Runnable {
	final LauncherBackupManager backupManager;
	final int screenCount;
	final int defaultScreen;
	
	SaveScreensTask(final LauncherBackupManager m, final int sc, final int ds) {
		backupManager = m;
		screenCount = sc;
		defaultScreen = ds;
	}
	
	@Override
	public void run() {
		backupManager.saveScreenPrefs(screenCount, defaultScreen);
	}
}
