package com.prinedex.slauncher;

import android.animation.Animator;

class AnimatorStarter
implements Runnable
{
    final AppsIndexedView view;
    final Animator animator;

    AnimatorStarter(AppsIndexedView paramAppsIndexedView, Animator paramAnimator) {
        this.view = paramAppsIndexedView;
        this.animator = paramAnimator;
    }

    /**
     * Starts the animator when run, so the start can be queued.
     */
    public void run() {
        this.animator.start();
    }
}
