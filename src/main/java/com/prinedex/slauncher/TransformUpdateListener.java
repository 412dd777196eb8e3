/*
 * Moves and scales a view on each animation frame by blending the ItemShiftAnimation's original
 * values toward its targets. A progress of 0 gives the original values and 1 gives the targets.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;

class TransformUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ItemShiftAnimation animation;

    TransformUpdateListener(ItemShiftAnimation animation) {
        super();
        this.animation = animation;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress =  ((Float)animation.getAnimatedValue()).floatValue();
        // Linear blend from the original to the target; at progress=0.5 with original 0 and deltaX 100
        // the translation is 50.
        float translationX = (this.animation.deltaX * progress) + ((1.0F - progress) * this.animation.originalTranslationX);
        // Y uses the same blend with deltaY, so deltaX and deltaY act as the final translations
        // rather than offsets added to the original.
        float translationY = (this.animation.deltaY * progress) + ((1.0F - progress) * this.animation.originalTranslationY);
        this.animation.view.setTranslationX(translationX);
        this.animation.view.setTranslationY(translationY);
        // Scale starts only from originalScaleX and is applied to both axes; at progress 0.25 with
        // an original of 1 and a target of 2 it is 0.5 + 0.75 = 1.25.
        float scale = (this.animation.targetScale * progress) + ((1.0F - progress) * this.animation.originalScaleX);
        this.animation.view.setScaleX(scale);
        this.animation.view.setScaleY(scale);
    }
}
