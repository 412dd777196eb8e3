/*
 * Listens to one child's cell-move animation. On a normal end it marks the child's layout params
 * animationDone and requests layout. On any end it drops those params from the layout's
 * pendingAnimations map. Cancellation is only recorded, so a cancelled move still clears its
 * pending entry but is not marked done.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CellLayoutAnimatorListener extends AnimatorListenerAdapter {

    final AbstractCellLayout cellLayout;
    boolean cancelled = false;
    final AbstractCellLayout.LayoutParams params;
    final View view;

    CellLayoutAnimatorListener(final AbstractCellLayout layout,
            final AbstractCellLayout.LayoutParams layoutParams,
            final View child) {
        cellLayout = layout;
        params = layoutParams;
        view = child;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        // Android calls onAnimationEnd after onAnimationCancel, so this flag is already set when
        // the end handler checks it.
        cancelled = true;

    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        if (!cancelled) {
            params.animationDone = true;
            view.requestLayout();
        }

        if (cellLayout.pendingAnimations.containsKey(params)) {
            cellLayout.pendingAnimations.remove(params);
        }

    }
}
