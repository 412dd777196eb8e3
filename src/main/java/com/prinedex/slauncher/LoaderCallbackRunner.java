package com.prinedex.slauncher;

/**
 * Delivers onPackagesUpdated to target only while it is still the model's current callbacks.
 */
class LoaderCallbackRunner implements Runnable {

	LoaderCallbackRunner(PackageTask task, LauncherModel.Callbacks action) {
		this.task = task;
		this.target = action;
	}

	@Override
	public void run() {
		LauncherModel.Callbacks cb;
		if (task.launcherModel.callbacks != null) {
			cb = task.launcherModel.callbacks.get();
		} else {
			cb = null;
		}
		// Only notify if the callbacks have not been replaced in the meantime.
		if (target == cb) {
			if (target != null) {
				target.onPackagesUpdated();
			}
		}
	}

	final PackageTask task;
	final LauncherModel.Callbacks target;
}
