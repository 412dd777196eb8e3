/*
 * Animates a GridHost's scale from its current value to the absolute value that toScale evaluates
 * to. begin captures both ends and the duration, and applyProgress interpolates between them.
 */
package com.prinedex.theme.sskin.action;

import android.os.Handler;

import java.util.Iterator;

class ScaleActionRunnable extends TimedAnimation {

    private int startScale;
    private int endScale;
    private GridHost gridTarget;

    final ScaleActionItem owner;

    public ScaleActionRunnable(ScaleActionItem owner, GridHost host, ActionItem actionItem, Iterator iterator, Handler handler) {
        super(host, actionItem, iterator, handler);
        this.owner = owner;
        setInterpolator(owner.interpolator);
        gridTarget = host;
    }

    @Override
    protected void begin() {
        endScale = (int)owner.toScale.evaluateLong(gridTarget);

        // Read at begin, so the animation starts from whatever scale the host has at that moment.
        startScale = gridTarget.getScale();

        if (owner.durationExpr != null)
            duration = owner.durationExpr.evaluateLong(target);
        else {
            // Without a duration expression, a negative repeatCount uses delay directly;
            // otherwise, for example, endScale 200, delay 10, repeatCount 4 gives 200*10/4 = 500.
            if (owner.repeatCount < 0)
                duration = owner.delay;
            else
                duration = (long)Math.abs(
                    (float)(Math.abs(endScale) * owner.delay) / owner.repeatCount);
        }

        super.begin();
    }

    @Override
    protected void applyProgress(float progress) {
        // Example: startScale 100, endScale 200 at progress 0.25 gives 125, and the fraction is
        // cast down to an int.
        float data = startScale + (endScale - startScale) * progress;

        gridTarget.setScale((int) data);
    }
}
