/*
 * Requests a new layout of the resize frame on every animation frame, so its size and position
 * follow the animation as it plays.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;

class ResizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ItemResizeFrame frame;

    ResizeUpdateListener(ItemResizeFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        frame.requestLayout();
    }
}
