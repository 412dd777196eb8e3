/*
 * Adapts LauncherModel.runDeferredTask to Runnable; each run calls it once.
 */
package com.prinedex.slauncher;

class LauncherModelRunnable implements Runnable {
	final LauncherModel model;

	LauncherModelRunnable(LauncherModel m) {
		model = m;
	}

	public void run() {
		model.runDeferredTask();
	}
}
