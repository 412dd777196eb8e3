/*
 * Starts a zoom animator set on a view's next global layout, once.
 */
package com.prinedex.slauncher;

import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewTreeObserver;

class AnimationStarter implements ViewTreeObserver.OnGlobalLayoutListener {

    final AllAppsViewContainer container;
    final View view;
    final AnimatorSet set;

    AnimationStarter(AllAppsViewContainer container, View view, AnimatorSet set) {
        this.container = container;
        this.view = view;
        this.set = set;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so it fires only once.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // A set that is no longer the container's current zoomAnimator is not started.
        if (container.zoomAnimator == set) {
            set.start();
        }
    }
}
