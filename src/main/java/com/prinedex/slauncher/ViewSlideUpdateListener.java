/*
 * Copies the animated float straight to the view's alpha on each frame through the launcher, with
 * no inversion, so an animator running from 0 to 1 fades the view in.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

class ViewSlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;
    final View view;

    ViewSlideUpdateListener(Launcher launcher, View view) {
        super();
        this.launcher = launcher;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float f =  ((Float)animation.getAnimatedValue()).floatValue();
        launcher.setViewAlpha(view, f);
    }
}
