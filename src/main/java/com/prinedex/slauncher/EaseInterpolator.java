package com.prinedex.slauncher;

import android.animation.TimeInterpolator;

/**
 * An interpolator for an equation with a form like: <pre>f(x) = (1 - (c / (c + x))) / (1 - (c / (c + 1)))</pre>
 */
class EaseInterpolator implements TimeInterpolator {
    private float tension;

    public EaseInterpolator(float tension) {
        this.tension = tension;
    }

    @Override
    public float getInterpolation(float f) {
        // Normalized so f=0 gives 0 and f=1 gives 1; a smaller tension rises faster early.
        return (1.0f - (tension / (tension + f))) / (1.0f - (tension / (tension + 1.0f)));
    }
}
