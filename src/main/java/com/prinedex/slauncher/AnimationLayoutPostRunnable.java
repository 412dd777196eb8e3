/*
 * Last step of the workspace animation chain, run through the launcher's UI handler; it refreshes
 * the desktop with the flags false and true.
 */
package com.prinedex.slauncher;

class AnimationLayoutPostRunnable implements Runnable {
    final AnimationLayoutCheckRunnable checkRunnable;

    AnimationLayoutPostRunnable(AnimationLayoutCheckRunnable checkRunnable) {
        super();
        this.checkRunnable = checkRunnable;
    }

    @Override
    public void run() {
        checkRunnable.nextRunnable.startRunnable.launcher.desktop.refresh(false, true);
    }
}
