/*
 * Scroll time curve: progress passes through InvertedInterpolator with tension 0.35, then through
 * a DecelerateInterpolator with factor 3, so 0 still maps to 0 and 1 to 1.
 */
package com.prinedex.slauncher;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

public class WorkspaceScrollInterpolator implements TimeInterpolator {
    private final InvertedInterpolator inverted;
    private final DecelerateInterpolator decelerate;

    public WorkspaceScrollInterpolator() {
        inverted = new InvertedInterpolator(0.35f);
        decelerate = new DecelerateInterpolator(3f);
    }

    @Override
    public float getInterpolation(float f) {
        return decelerate.getInterpolation(inverted.getInterpolation(f));
    }
}
