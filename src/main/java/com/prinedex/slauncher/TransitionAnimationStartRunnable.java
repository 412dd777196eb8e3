/*
 * Deferred first step of a view transition. If launcher.currentAnimator is still this AnimatorSet,
 * it applies the starting alpha and visibility to the view. It then posts an
 * AnimationRestartRunnable, which starts the set on a later pass of the view's queue after
 * checking again that the set has not been replaced. A stale task changes nothing.
 */
package com.prinedex.slauncher;

import android.animation.AnimatorSet;
import android.view.View;

class TransitionAnimationStartRunnable implements Runnable {
    final Launcher launcher;
    final AnimatorSet animatorSet;
    final View view;
    final float alpha;
    final boolean show;
    
    TransitionAnimationStartRunnable(Launcher launcher,
                              AnimatorSet animatorSet,
                              View view,
                              float alpha,
                              boolean show) {
        super();
        this.launcher = launcher;
        this.animatorSet = animatorSet;
        this.view = view;
        this.alpha = alpha;
        this.show = show;
    }
    
    @Override
    public void run() {
        if (launcher.currentAnimator == animatorSet) {
            launcher.applyTransitionAlpha(view, alpha);
            launcher.applyTransitionVisibility(view, show, false);
            view.post(new AnimationRestartRunnable(this));
        }
    }
    
}
