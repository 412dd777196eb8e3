package com.prinedex.slauncher;

import android.os.SystemClock;

/**
 * Updates the animator's progress once per frame.
 */
class FrameUpdater implements Runnable {

    final ProgressAnimator owner;

    /**
     * @param animator the animator whose progress is updated
     */
    FrameUpdater(ProgressAnimator animator) {
    	owner = animator;
    }

    @Override
    public void run() {
        long startTime = owner.startTime;
        long currentTime = SystemClock.uptimeMillis();
        long totalTime = currentTime - startTime;
        final int duration = owner.duration;
        float percent = (float) totalTime / duration;
        // A false target runs progress from 1 down to 0.
        if (!owner.target) {
            percent = 1.0f - percent;
        }
        if (percent > 1f) {
            percent = 1f;
        } else if (percent < 0) {
            percent = 0;
        }
        // The listener gets the new clamped value and the previous one.
        float lastValue = owner.lastValue;
        owner.lastValue = percent;
        owner.listener.onProgress(percent, lastValue);

        // next frame on a 33 ms grid measured from the start time
        long nextFrameDelay = ((int)(totalTime / 33) + 1) * 33;
        // With totalTime 70 the next frame lands at startTime + 99.
        long nextFrameTime = startTime + nextFrameDelay;
        // Frames are reposted only while time remains. The final frame calls onEnd and clears
        // running, so a later animateTo starts afresh.
        if (totalTime < duration) {
            owner.handler.postAtTime(this, nextFrameTime);
        }
        if (totalTime >= duration) {
            owner.listener.onEnd();
            owner.running = false;
        }
    }
}
