/*
 * Queued by the OK handler; asks the all-apps view to hide the apps currently selected there.
 */
package com.prinedex.slauncher;

class HideAppsRunnable implements Runnable {
	final HideAppsPositiveListener owner;
	
	HideAppsRunnable(final HideAppsPositiveListener hideAppsPositiveListener) {
		owner = hideAppsPositiveListener;
	}
	
	@Override
	public void run() {
		owner.owner.launcher.getAllAppsView().hideSelectedApps();
	}
}
