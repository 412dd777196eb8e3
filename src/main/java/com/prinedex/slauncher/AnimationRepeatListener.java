/*
 * Each time the animation it listens to repeats, resets the shared ItemShiftAnimation's stored
 * translations to 0 and its horizontal scale to 1. The vertical scale is left untouched.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationRepeatListener extends AnimatorListenerAdapter {
    final ItemShiftAnimation state;
    
    AnimationRepeatListener(ItemShiftAnimation state) {
        this.state = state;
    }
    
    @Override
    public void onAnimationRepeat(Animator animation) {
        state.originalTranslationX = 0.f;
        state.originalTranslationY = 0.f;
        state.originalScaleX = 1.f;
    }
}
