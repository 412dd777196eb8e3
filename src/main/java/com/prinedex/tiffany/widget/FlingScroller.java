package com.prinedex.tiffany.widget;

import android.content.Context;

/**
 * Two-axis scroller over MagneticOverScroller. A fling decelerates from a velocity within bounds;
 * a bounded fling travels an exact distance, decelerating to a stop at its end.
 */
class FlingScroller {
    private final MagneticOverScroller scrollerX;
    private final MagneticOverScroller scrollerY;

    FlingScroller(Context context) {
        // The deceleration is shared by all scrollers and must be set before the first fling.
        MagneticOverScroller.initFriction(context, 1.0f);
        scrollerX = new MagneticOverScroller();
        scrollerY = new MagneticOverScroller();
    }

    void fling(int startX, int startY, int velocityX, int velocityY,
            int minX, int maxX, int minY, int maxY) {
        scrollerX.startBoundedFling(startX, velocityX, minX, maxX, 0);
        scrollerY.startBoundedFling(startY, velocityY, minY, maxY, 0);
    }

    /**
     * Moves from (startX, startY) by (dx, dy). The start velocity is the one whose deceleration
     * ends exactly dx (dy) away; softEdge is how far the motion may pass the end before it settles
     * back.
     */
    void flingBounded(int startX, int startY, int dx, int dy, int softEdge) {
        startDistance(scrollerX, startX, dx, softEdge);
        startDistance(scrollerY, startY, dy, softEdge);
    }

    private static void startDistance(MagneticOverScroller scroller, int start, int distance, int softEdge) {
        // v*v = 2*a*d gives the velocity that stops after the distance.
        int velocity = (int) Math.signum(distance)
                * (int) Math.sqrt(2.0 * MagneticOverScroller.mDeceleration * Math.abs(distance));
        int end = start + distance;
        scroller.startBoundedFling(start, velocity, Math.min(start, end), Math.max(start, end), softEdge);
    }

    /**
     * Stops both axes. With finish the current offset jumps to the end of the motion.
     */
    void stop(boolean finish) {
        stop(scrollerX, finish);
        stop(scrollerY, finish);
    }

    private static void stop(MagneticOverScroller scroller, boolean finish) {
        if (finish) {
            scroller.finish();
        } else {
            scroller.mFinished = true;
        }
    }

    boolean isFinished() {
        return scrollerX.mFinished && scrollerY.mFinished;
    }

    /**
     * Updates the offsets for the present time; returns false once both axes have stopped.
     */
    boolean computeScrollOffset() {
        boolean moreX = step(scrollerX);
        boolean moreY = step(scrollerY);
        return moreX || moreY;
    }

    private static boolean step(MagneticOverScroller scroller) {
        if (scroller.mFinished) {
            return false;
        }
        // A segment that is over hands on to the next phase; when there is none the motion ends
        // at its final position.
        if (!scroller.computeScrollOffset() && !scroller.advance()) {
            scroller.finish();
            return false;
        }
        return true;
    }

    /**
     * The offset along the scrolling axis (y).
     */
    int getCurrentOffset() {
        return scrollerY.mCurrent;
    }
}
