/*
 * One-shot layout listener that slides a view into its laid-out place from an origin point. After
 * the next global layout it finds the view's rect in drag-layer coordinates. It then offsets the
 * view so its top-centre sits on the origin and animates that offset back to zero after a
 * staggered delay.
 */
package com.prinedex.slauncher;

import android.graphics.Point;
import android.view.View;
import android.view.ViewTreeObserver;

class ViewSlideInListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final int cellCount;

    final int cellIndex;

    final Point point;
    final AppsSimplePagedView pagedView;
    final View view;

    ViewSlideInListener(final AppsSimplePagedView owner,
            final View child, final Point origin, final int count,
            final int index) {
        pagedView = owner;
        view = child;
        point = origin;
        cellCount = count;
        cellIndex = index;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so the slide is set up only once, on the first layout pass.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // No slide is run if the paged view's scroll position differs from savedScrollX.
        if (pagedView.getScrollX() == pagedView.savedScrollX) {
            pagedView.tempRect.left = view.getLeft();
            pagedView.tempRect.top = view.getTop();
            pagedView.tempRect.bottom = view.getBottom();
            pagedView.tempRect.right = view.getRight();

            try {
                pagedView.launcher.getDragLayer().offsetDescendantRectToMyCoords((View) view.getParent(), pagedView.tempRect);
            } catch (final IllegalArgumentException e) {
                // the view is no longer a descendant of the drag layer
            }
            final int dx = pagedView.tempRect.centerX() - point.x;
            final int dy = pagedView.tempRect.top - point.y;
            // Delays are staggered across the cells, and Math.max guards against a zero count;
            // e.g. 300 ms and 10 cells give 30 ms steps. Index 2 then starts at 60 ms in edit
            // mode, or at (10-1-2)*30 = 210 ms otherwise.
            final int delayStep = AppsUtil.getAnimationDuration(pagedView.getContext()) / Math.max(1, cellCount);
            final int order = pagedView.isEditMode() ? cellIndex : cellCount - 1 - cellIndex;
            final int delay = Math.max(0, order * delayStep);
            view.setTranslationX(-dx);
            view.setTranslationY(-dy);
            view.animate().setStartDelay(delay).setInterpolator(pagedView.overshootInterpolator)
                    .setDuration(AppsUtil.getAnimationDuration(pagedView.getContext()))
                    .translationX(0F).translationY(0F).setListener(pagedView.animatorListener).start();
        }
    }
}
