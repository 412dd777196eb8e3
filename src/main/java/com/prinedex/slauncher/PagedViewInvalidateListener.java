/*
 * Invalidates the paged view when an animation starts and again when it ends. Cancel and repeat
 * are ignored, but Android still calls onAnimationEnd after a cancel.
 */
package com.prinedex.slauncher;

import android.animation.Animator;

class PagedViewInvalidateListener implements Animator.AnimatorListener {

    final AppsSimplePagedView pagedView;
    PagedViewInvalidateListener(final AppsSimplePagedView owner) {
        super();
        pagedView = owner;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        pagedView.invalidate();
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        pagedView.invalidate();
    }
}
