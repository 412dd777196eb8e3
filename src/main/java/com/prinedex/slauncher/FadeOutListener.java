/*
 * Listens to a fade animation for AllAppsViewContainer. On end it hides the fading view and clears
 * the container's zoomAnimator; on end or cancel it copies both views' current alpha and scale
 * into the container's fields.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.view.View;

class FadeOutListener implements Animator.AnimatorListener {

    final AllAppsViewContainer container;
    final View fadingView;
    final View targetView;

    FadeOutListener(AllAppsViewContainer container, View fadingView, View targetView) {
        this.container = container;
        this.fadingView = fadingView;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fadingView.setVisibility(View.INVISIBLE);
        container.zoomAnimator = null;
        // The zoom fields come from targetView and the all-apps fields from fadingView.
        container.zoomViewAlpha = targetView.getAlpha();
        container.zoomViewScale = targetView.getScaleX();
        container.allAppsAlpha = fadingView.getAlpha();
        container.allAppsScale = fadingView.getScaleX();
    }

    /**
     * On cancel the fading view stays visible and zoomAnimator stays set; only the alpha and scale
     * values are recorded.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        container.zoomViewAlpha = targetView.getAlpha();
        container.zoomViewScale = targetView.getScaleX();
        container.allAppsAlpha = fadingView.getAlpha();
        container.allAppsScale = fadingView.getScaleX();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
