/*
 * Makes a view visible and animates its alpha from 0 to 1 over 60 ms. FadeInListener runs the
 * optional onEnd callback once the animation ends.
 */
package com.prinedex.slauncher;

import android.animation.ObjectAnimator;
import android.view.View;

class FadeInRunnable implements Runnable {
    final DragLayer dragLayer;
    final View view;
    final Runnable onEnd;

    FadeInRunnable(DragLayer dragLayer, View view, Runnable runnable) {
        this.dragLayer = dragLayer;
        this.view = view;
        onEnd = runnable;
    }

    public void run() {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f});
        animator.setDuration(60);
        animator.addListener(new FadeInListener(this));
        animator.start();
    }
}
