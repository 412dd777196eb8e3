/*
 * Deferred start for an animator. When run, it starts launcher.currentAnimator only if that is
 * still the captured animator, compared by reference, so a superseded one never starts.
 */
package com.prinedex.slauncher;

import android.animation.Animator;

class AnimatorStartRunnable
implements Runnable {
    final Launcher launcher;
    final Animator animator;
    
    AnimatorStartRunnable(Launcher launcher,
            Animator animator) {
        this.launcher = launcher;
        this.animator = animator;
    }
    
    @Override
    public void run() {
        if (animator == launcher.currentAnimator) {
            launcher.currentAnimator.start();
        }
    }
}
