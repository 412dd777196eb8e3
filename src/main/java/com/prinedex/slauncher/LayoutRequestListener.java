/*
 * Update listener that calls requestLayout on one view at every animation frame, so layout follows
 * the animated values; the layout reference is kept but not read.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

class LayoutRequestListener implements ValueAnimator.AnimatorUpdateListener
{
    final AbstractCellLayout layout;
    final View view;

    LayoutRequestListener(AbstractCellLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.requestLayout();
    }
}
