/*
 * Fades two views together while an animator runs: each frame takes one minus the animated value
 * and gives it to both views as their alpha through the launcher. For example, an animated value
 * of 0.25 gives both views alpha 0.75, so an animator running from 0 to 1 fades them out.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

class AlphaPairUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;
    final View connectionView;
    final View workspace;

    AlphaPairUpdateListener(Launcher launcher, View view, View view1) {
        super();
        this.launcher = launcher;
        workspace = view;
        connectionView = view1;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float f =  1.0F - ((Float)animation.getAnimatedValue()).floatValue();
        launcher.setViewAlpha(workspace, f);
        launcher.setViewAlpha(connectionView, f);
    }
}
