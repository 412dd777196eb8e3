/*
 * Tracks one view transition. At start it flags the launcher as animating and shows the view with
 * zero translation. At end it finishes the transition with the stored visibility and hides and
 * disables the drag overlay. Only if the animation was not cancelled does it also reset the
 * animating flag from the view's opacity.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewAnimationListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View view;
    final boolean visible;
    /**
     * Set by onAnimationCancel. Animator calls onAnimationEnd after a cancel too, so this flag is
     * how the end handler tells the two cases apart.
     */
    boolean cancelled = false;
    
    ViewAnimationListener(Launcher launcher,
                                 View view,
                                 boolean visible) {
        this.launcher = launcher;
        this.view = view;
        this.visible = visible;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
        launcher.setAnimating(true);
        view.setTranslationX(0.f);
        view.setTranslationY(0.f);
        view.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        launcher.finishViewTransition(view, visible, false);
        if (!cancelled) {
            // An opaque view ends the animating state, while a non-opaque one keeps it true.
            launcher.setAnimating(!view.isOpaque());
        }
        launcher.dragOverlay.setVisibility(View.INVISIBLE);
        launcher.dragOverlay.setOverlayEnabled(false);
    }
    
    @Override
    public void onAnimationCancel(Animator animator) {
        cancelled = true;
    }
}
