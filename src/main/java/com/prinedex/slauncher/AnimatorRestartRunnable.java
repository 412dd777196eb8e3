/*
 * Restarts the launcher's state animation later, but only if the animator captured at creation is
 * still the current one, so an animation that has been replaced is not restarted.
 */
package com.prinedex.slauncher;

import android.animation.Animator;

class AnimatorRestartRunnable implements Runnable {
    final Launcher launcher;
    final Animator animator;

    AnimatorRestartRunnable(Launcher launcher, Animator animator) {
        super();
        this.launcher = launcher;
        this.animator = animator;
    }

    @Override
    public void run() {
        if (animator == launcher.stateAnimation)
            launcher.stateAnimation.start();
    }
}
