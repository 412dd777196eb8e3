/*
 * TransitionAnimationStartRunnable posts this. It starts the launcher's current animator only if
 * that is still the task's AnimatorSet, so a replaced animation stays idle.
 */
package com.prinedex.slauncher;

class AnimationRestartRunnable implements Runnable {
    final TransitionAnimationStartRunnable task;
    
    AnimationRestartRunnable(TransitionAnimationStartRunnable task) {
        this.task = task;
    }

    @Override
        public void run() {
        if (task.launcher.currentAnimator == task.animatorSet) {
            task.launcher.currentAnimator.start();
        }
    }
    
}
