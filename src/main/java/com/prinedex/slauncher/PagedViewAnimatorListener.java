/*
 * Animator listener that invalidates the paged view when an animation starts and ends, so it is
 * redrawn at those points.
 */
package com.prinedex.slauncher;

import android.animation.Animator;

class PagedViewAnimatorListener implements Animator.AnimatorListener {
    final AppsCustomizePagedView pagedView;

    PagedViewAnimatorListener(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // NOOP
    }

    /**
     * Redraws once more at the end so the final state is shown.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        pagedView.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // NOOP
    }

    @Override
    public void onAnimationStart(Animator animation) {
        pagedView.invalidate();
    }
}
