/*
 * Same per-frame behaviour as ViewSlideUpdateListener: the animated float becomes the view's alpha
 * through the launcher, so a value of 0.4 gives alpha 0.4.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

class ViewSlideUpdateListenerTwo implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;
    final View view;

    ViewSlideUpdateListenerTwo(Launcher launcher, View view) {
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
