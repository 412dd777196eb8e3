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
        float f =  ((Float)animation.getAnimatedValue()).floatValue();
        // Linear blend from the original to the target; at f=0.5 with original 0 and deltaX 100
        // the translation is 50.
        float f1 = (this.animation.deltaX * f) + ((1.0F - f) * this.animation.originalTranslationX);
        float f2 = (this.animation.deltaY * f) + ((1.0F - f) * this.animation.originalTranslationY);
        this.animation.view.setTranslationX(f1);
        this.animation.view.setTranslationY(f2);
        // Scale starts from originalScaleX and is applied to both axes, so the view keeps its
        // aspect ratio.
        float f3 = (this.animation.targetScale * f) + ((1.0F - f) * this.animation.originalScaleX);
        this.animation.view.setScaleX(f3);
        this.animation.view.setScaleY(f3);
    }
}
