/*
 * One-shot global layout listener that animates a dropped child from the drop point to its
 * laid-out position. It converts the child's bounds into drag layer coordinates and offsets the
 * child by the difference from the drop point. It then animates that offset back to zero after a
 * start delay that depends on the page index.
 */
package com.prinedex.slauncher;

import android.graphics.Point;
import android.view.View;
import android.view.ViewTreeObserver;

class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AppsCustomizePagedView pagedView;
    final View dragChild;
    final Point dropPos;
    final int oldPageCount;
    final int scrollOffsetXPages;

    ScrollLayoutListener(final AppsCustomizePagedView pagedView, final View dragChild, final Point dropPos,
            final int oldPageCount, final int scrollOffsetXPages) {
        this.pagedView = pagedView;
        this.dragChild = dragChild;
        this.dropPos = dropPos;
        this.oldPageCount = oldPageCount;
        this.scrollOffsetXPages = scrollOffsetXPages;
    }

    @Override
    public void onGlobalLayout() {
        // Removed on the first call, so the animation starts at most once per listener.
        dragChild.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // If the grid has scrolled since the position was saved, the bounds would be wrong, so the
        // animation is skipped.
        if (pagedView.getScrollX() != pagedView.mSavedScrollPosition) {
            return;
        }

        pagedView.mChildBounds.left = dragChild.getLeft();
        pagedView.mChildBounds.top = dragChild.getTop();
        pagedView.mChildBounds.bottom = dragChild.getBottom();
        pagedView.mChildBounds.right = dragChild.getRight();
        // offsetDescendantRectToMyCoords throws IllegalArgumentException when the view is not a
        // descendant of the drag layer; the bounds then stay relative to the child's parent.
        try {
            pagedView.launcher.getDragLayer().offsetDescendantRectToMyCoords((View) dragChild.getParent(),
                    pagedView.mChildBounds);
        } catch (IllegalArgumentException e) {
        }
        // Animate the child from the drop position back to its laid-out position
        final int centerDelta = pagedView.mChildBounds.centerX() - dropPos.x;
        final int topDelta = pagedView.mChildBounds.top - dropPos.y;
        // Duration is split across the old page count; max(1, …) avoids a division by zero when
        // that count is 0.
        final int staggerDelay = AppsUtil.getAnimationDuration(pagedView.getContext())
                / Math.max(1, oldPageCount);
        // Delay order depends on the drag state; for example, with a 300 ms duration, 3 old pages
        // and an offset of 2, the delay is 200 ms while dragging and 0 ms otherwise.
        final int staggerIndex = pagedView.isDragging() ? scrollOffsetXPages : oldPageCount - 1 - scrollOffsetXPages;
        final int startDelay = Math.max(0, staggerIndex * staggerDelay);
        dragChild.setTranslationX(-centerDelta);
        dragChild.setTranslationY(-topDelta);
        // Starts from the negative offsets set above and animates to zero with an overshoot, using
        // the shared end listener.
        dragChild.animate().setStartDelay(startDelay).setInterpolator(pagedView.mOvershootInterpolator)
                .setDuration(AppsUtil.getAnimationDuration(pagedView.getContext())).translationX(0.0f).translationY(0.0f)
                .setListener(pagedView.mEndAnimationListener).start();
    }
}
