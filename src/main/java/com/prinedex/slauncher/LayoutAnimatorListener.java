package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Marks the layout params as finished when the animation ends without being cancelled
 * and removes the animation from the layout's registry.
 */
class LayoutAnimatorListener extends AnimatorListenerAdapter
{
    /**
     * Set only by onAnimationCancel and never reset, so one instance serves a single run.
     */
    boolean cancelled = false;
    final AbstractCellLayout layout;
    final AbstractCellLayout.LayoutParams params;

    LayoutAnimatorListener(AbstractCellLayout layout,
            AbstractCellLayout.LayoutParams params) {
        this.layout = layout;
        this.params = params;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android reports cancel before end, so a cancelled animation never marks the params
        // finished.
        if (!cancelled)
            params.animationFinished = true;
    
        // The registry entry is removed on every end, whether cancelled or not.
        if (layout.reorderAnimators.containsKey(params)) {
            layout.reorderAnimators.remove(params);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }
}
