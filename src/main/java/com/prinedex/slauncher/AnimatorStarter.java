/*
 * Starts the held animator when run, so starting it can be queued as a Runnable and deferred.
 */
package com.prinedex.slauncher;

import android.animation.Animator;

class AnimatorStarter
implements Runnable
{
    final AppsIndexedView view;
    final Animator animator;

    AnimatorStarter(AppsIndexedView view, Animator animator) {
        this.view = view;
        this.animator = animator;
    }

    public void run() {
        this.animator.start();
    }
}
