/*
 * When the animation it listens to ends, marks the launcher as animating and hides the view with
 * GONE. It then finishes the transition with the stored flag and true, and rebuilds hardware
 * layers for launcher.hardwareLayerTarget.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewHideListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View view;
    final boolean flag;
    
    ViewHideListener(Launcher launcher,
                          View view,
                          boolean flag) {
        this.launcher = launcher;
        this.view = view;
        this.flag = flag;
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        launcher.setAnimating(true);
        view.setVisibility(View.GONE);
        launcher.finishViewTransition(view, flag, true);
        // hardwareLayerTarget is read when the animation ends, not when this listener is built.
        launcher.recreateHardwareLayers(launcher.hardwareLayerTarget);
    }
}
