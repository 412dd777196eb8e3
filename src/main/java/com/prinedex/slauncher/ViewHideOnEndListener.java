/*
 * When the animation ends it marks the transition state and hides the first view. It then reports
 * the end for both views with the show flag, and deactivates the popup controller if one exists.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewHideOnEndListener extends AnimatorListenerAdapter {
	final View view;
    final Launcher launcher;
    final View viewOther;
    final boolean show;

    ViewHideOnEndListener(Launcher launcher, View view, boolean flag, View viewOther) {
        super();
        this.launcher = launcher;
        this.view = view;
        show = flag;
        this.viewOther = viewOther;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        launcher.updateTransitionState(true);
        // Only view is set to GONE; viewOther keeps its visibility and just receives the end
        // callback.
        view.setVisibility(View.GONE);
        launcher.onViewTransitionEnd(view, show, true);
        launcher.onViewTransitionEnd(viewOther, show, true);
        if (launcher.popupController != null)
            launcher.popupController.setActive(false);
    }
}
