/*
 * Animates a relative rotation on a GridHost by the amount that toAngle evaluates to. begin
 * evaluates that amount and the duration, then applyProgress adds only the change since its
 * previous step. The rotation therefore builds on whatever angle the host already had.
 */
package com.prinedex.theme.sskin.action;

import android.os.Handler;

import java.util.Iterator;

class RotateActionRunnable extends TimedAnimation {

    private int startValue;
    private int lastValue;
    private GridHost gridTarget;
    final RotateActionItem owner;

    public RotateActionRunnable(RotateActionItem owner, GridHost host, ActionItem actionItem,
            Iterator iterator, Handler handler) {

        super(host, actionItem, iterator, handler);
        this.owner = owner;

        setInterpolator(owner.interpolator);
        gridTarget = host;
    }

    @Override
    protected void begin() {
        // Despite its name this is the total amount to rotate, not the host's current angle.
        startValue = (int)owner.toAngle.evaluateLong(gridTarget);

        if (owner.durationExpr != null)
            duration = owner.durationExpr.evaluateLong(target);
        else {
            // With no duration expression, a negative repeatCount uses delay as is; otherwise
            // delay is scaled by the angle, e.g. angle 90, delay 1000, repeatCount 3 gives
            // 90*1000/3 = 30000.
            if (owner.repeatCount < 0)
                duration = owner.delay;
            else
                duration = (long)Math.abs(
                        (float)(startValue * owner.delay) / owner.repeatCount);
        }

        // Reset on each begin so a restarted animation applies its deltas from zero again.
        lastValue = 0;

        super.begin();
    }

    @Override
    protected void applyProgress(float progress) {
        // Example: startValue 90 at progress 0.5 gives data 45; if lastValue was 30, the host
        // angle grows by 15.
        int data = (int) (startValue * progress);

        int angle = gridTarget.getAngle();
        // apply only the change since the previous step
        gridTarget.setAngle(angle + (data - lastValue));

        lastValue = data;
    }

}
