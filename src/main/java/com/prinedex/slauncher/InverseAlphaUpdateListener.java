/*
 * Mirror of the direct alpha listener: each frame sets the view's alpha to 1 minus the animated
 * Float. For example, an animator running from 0 to 1 fades the view from 1 to 0.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

class InverseAlphaUpdateListener
implements ValueAnimator.AnimatorUpdateListener {
    
    final Launcher launcher;
    final View view;
    
    InverseAlphaUpdateListener(Launcher launcher, View v) {
        this.launcher = launcher;
        this.view = v;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = 1.f - ((Float) animation.getAnimatedValue()).floatValue();
        launcher.setViewAlpha(view, alpha);
    }
}
