/*
 * Copies each animated value into the cell layout's crosshairsAlpha and invalidates it so the next
 * draw uses it; the animator must produce Floats.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;

class CellLayoutAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {

    final CellLayout cellLayout;
    CellLayoutAnimatorUpdate(final CellLayout layout) {
        cellLayout = layout;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        cellLayout.crosshairsAlpha = ((Float) animation.getAnimatedValue()).floatValue();
        cellLayout.invalidate();
    }
}
