/*
 * Animates a 0-to-1 progress toward a boolean target. animateTo records a start time, calls
 * onStart and posts FrameUpdater, which then reports each frame's progress to the listener. A call
 * with the current target does nothing.
 */
package com.prinedex.slauncher;

import android.os.Handler;
import android.os.SystemClock;

/**
 * A class to animate a progress change over time.
 */
class ProgressAnimator {

    private static final int MIN_FRAME_MS = 30;  // 33 frames/sec
    private static final int FRAME_MS = 1000 / 30;  // 30 frames/sec

    Runnable frameRunnable;
    ProgressAnimatorListener listener;
    Handler handler;
    long startTime;
    boolean target, running;
    int duration; // in ms
    float lastValue;

    public ProgressAnimator(boolean start, int ms, ProgressAnimatorListener listener) {
        frameRunnable = new FrameUpdater(this); 
        lastValue = start ? 1.0f : 0f;
        target = start;
        duration = ms;
        this.listener = listener;
        // The no-argument Handler binds to the constructing thread's looper, so frames run on that
        // thread.
        handler = new Handler();
    }


    public void animateTo(boolean fadeOut) {
        animateTo(fadeOut, SystemClock.uptimeMillis());
    }

    public void animateTo(boolean fadeOut, long fadeStart) {
        if (fadeOut != target) {
            if (!running) {
                startTime = fadeStart;
                running = true;
                listener.onStart();
                handler.postAtTime(frameRunnable, SystemClock.uptimeMillis()
                        + FRAME_MS);
            } else {
                long currentTime = SystemClock.uptimeMillis();
                // Mirrors elapsed time about the duration so a reversal resumes from the current
                // value. Example: with duration 300 and 100 ms elapsed, the start moves to 200 ms
                // ago, and progress stays at 0.333.
                startTime = currentTime + (currentTime - startTime) - duration;
            }
            target = fadeOut;
        }
    }
}
