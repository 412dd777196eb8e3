/*
 * Animator listener that runs the owning FadeInRunnable's onEnd callback when the fade ends, and
 * skips it when null.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FadeInListener extends AnimatorListenerAdapter {
    final FadeInRunnable owner;

    FadeInListener(FadeInRunnable runnable) {
        owner = runnable;
    }

    public void onAnimationEnd(Animator animation) {
        if (owner.onEnd != null) {
            owner.onEnd.run();
        }
    }
}
