/*
 * Finishes a swap between two views in AllAppsViewContainer. On end or cancel it removes the old
 * view and records both views' alpha and scale in the container's zoom and all-apps fields; only
 * on end does it also null zoomView, allAppsView and zoomAnimator.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.view.View;

class ViewSwapListener implements Animator.AnimatorListener {

    final AllAppsViewContainer container;
    final View oldView;
    final View newView;

    ViewSwapListener(AllAppsViewContainer container, View oldView, View newView) {
        this.container = container;
        this.oldView = oldView;
        this.newView = newView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        container.removeView(oldView);
        container.zoomView = null;
        container.allAppsView = null;
        container.zoomAnimator = null;
        // Alpha and scale are still read from oldView after it has been removed from the
        // container.
        container.zoomViewAlpha = oldView.getAlpha();
        container.zoomViewScale = oldView.getScaleX();
        container.allAppsAlpha = newView.getAlpha();
        container.allAppsScale = newView.getScaleX();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // On cancel, zoomView, allAppsView and zoomAnimator keep their values.
        container.removeView(oldView);
        container.zoomViewAlpha = oldView.getAlpha();
        container.zoomViewScale = oldView.getScaleX();
        container.allAppsAlpha = newView.getAlpha();
        container.allAppsScale = newView.getScaleX();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
