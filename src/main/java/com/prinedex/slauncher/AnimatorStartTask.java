/*
 * Wraps an animator in a Runnable, so whatever runs the Runnable decides when the animation
 * starts.
 */
package com.prinedex.slauncher;

import android.animation.Animator;

class AnimatorStartTask implements Runnable {

    final Animator anim;
    final AppsSimplePagedView pagedView;

    AnimatorStartTask(final AppsSimplePagedView owner,
            final Animator animator) {
        pagedView = owner;
        anim = animator;
    }

    @Override
    public void run() {
        anim.start();
    }
}
