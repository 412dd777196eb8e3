/*
 * Mirrors EaseInterpolator: f maps to 1 minus the ease value of 1 minus f, so 0 still gives 0 and
 * 1 gives 1.
 */
package com.prinedex.slauncher;

import android.animation.TimeInterpolator;

/**
 * Like {@link EaseInterpolator} but backwards.
 */
class InvertedInterpolator implements TimeInterpolator {
    private EaseInterpolator delegate;

    public InvertedInterpolator(float tension) {
        delegate = new EaseInterpolator(tension);
    }

    @Override
    public float getInterpolation(float f) {
        return 1f - delegate.getInterpolation(1f - f);
    }
}
