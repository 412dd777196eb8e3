/*
 * Sets the tween's state to 0 (idle) whenever its animator ends, so isIdle reports true after a
 * normal end. Android also calls onAnimationEnd after a cancel.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TweenStateResetListener extends AnimatorListenerAdapter {
    final TweenAnimator tween;

    TweenStateResetListener(TweenAnimator tween) {
        super();
        this.tween = tween;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        tween.state = 0;
    }
}
