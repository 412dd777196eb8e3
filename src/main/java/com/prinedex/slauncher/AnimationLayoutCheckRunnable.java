/*
 * Third step of the delayed workspace animation chain, posted once the state animation should have
 * finished.
 */
package com.prinedex.slauncher;

class AnimationLayoutCheckRunnable implements Runnable {
    final AnimationStartNextRunnable nextRunnable;

    AnimationLayoutCheckRunnable(AnimationStartNextRunnable nextRunnable) {
        super();
        this.nextRunnable = nextRunnable;
    }

    @Override
    public void run() {
	// The desktop refresh is handed to the UI handler only when a desktop exists and the apps
	// container is shown at that moment.
	if ((nextRunnable.startRunnable.launcher.desktop != null) && nextRunnable.startRunnable.launcher.appsContainer.isShown()) {
	    nextRunnable.startRunnable.launcher.uiHandler.post(new AnimationLayoutPostRunnable(this));
	}
    }
}
