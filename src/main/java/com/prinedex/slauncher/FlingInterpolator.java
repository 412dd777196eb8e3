/*
 * Time curve that first reshapes progress with EaseInterpolator at tension 0.13, then passes the
 * result through a DecelerateInterpolator with factor 0.75.
 */
package com.prinedex.slauncher;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

class FlingInterpolator implements TimeInterpolator {
    private final DecelerateInterpolator decelerate;
    private final EaseInterpolator curve;

    public FlingInterpolator() {
        decelerate = new DecelerateInterpolator(0.75f);
        curve = new EaseInterpolator(0.13f);
    }

    @Override
    public float getInterpolation(float f) {
        return decelerate.getInterpolation(curve.getInterpolation(f));
    }
}
