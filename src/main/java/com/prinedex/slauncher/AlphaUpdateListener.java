/*
 * Forwards each animation frame's value, unchanged, to launcher.setViewAlpha for one fixed view.
 * The animator must produce Float values, otherwise the cast throws ClassCastException.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;
    final View view;
    
    AlphaUpdateListener(Launcher l, View v) {
        launcher = l;
        view = v;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        launcher.setViewAlpha(view, alpha);
    }
}
