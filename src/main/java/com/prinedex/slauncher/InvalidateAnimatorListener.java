/*
 * Forces the view to redraw when an animation starts and when it ends. A cancelled Android
 * Animator also calls onAnimationEnd, so cancellation still triggers the redraw.
 */
package com.prinedex.slauncher;

import android.animation.Animator;

class InvalidateAnimatorListener
implements Animator.AnimatorListener
{
    final AppsIndexedView view;

    InvalidateAnimatorListener(AppsIndexedView view) {
        this.view = view;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        this.view.invalidate();
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
        this.view.invalidate();
    }

}
