/*
 * Base for animations that a Handler drives by posting run() again and again. Each call turns
 * elapsed uptime over duration into a fraction from 0 to 1, passes it through the optional
 * interpolator, and hands the result to the subclass through applyProgress. state moves from idle
 * to running to done. begin() fires host.onStart and end() fires host.onEnd. Pause and suspend
 * save the progress in milliseconds, and resume shifts startTime back by that amount.
 * Interpolators are shared across all instances through a static cache keyed by name.
 */
package com.prinedex.theme.sskin.action;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Base class for timed animation actions driven by an Interpolator.
 */
public abstract class TimedAnimation
extends ActionRunnable {

    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_DONE = 2;

	/**
	 * All instances share this cache, which holds one interpolator object per known name.
	 */
	private static HashMap interpolatorCache = new HashMap();

    protected AnimationHost host;
    protected int state = STATE_IDLE;
    /**
     * Uptime in ms at which the fraction is 0. begin() and the resume methods move it.
     */
    protected long startTime;
    /**
     * Progress in ms saved when pausing or suspending, so that resuming can restore it.
     */
    protected long elapsedTime;
    protected boolean started = false;
    protected long duration;
    protected Interpolator interpolator;
    protected boolean paused = false;

    /**
     * Last values used by run() to measure how far each step moved.
     */
    private float lastInterpolated = 0f;
    private float lastFraction = 0f;

    public TimedAnimation(ActionHost host, ActionItem item, Iterator iterator, Handler handler) {
        super(host, item, iterator, handler);
        // Throws ClassCastException if the host is not an AnimationHost.
        this.host = (AnimationHost)host;
    }

    long getDuration() {
        return this.duration;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void pause() {
        if (paused) return;
        super.pause();

        // elapsedTime is only taken while suspended is false and run() has already set startTime.
        if (!suspended && this.startTime != 0)
            this.elapsedTime = SystemClock.uptimeMillis() - this.startTime;

        paused = true;
    }

    @Override
    public void resume() {
        if (!paused) return;

        // Moving startTime back by elapsedTime keeps the fraction where it stopped; e.g. 400 ms in,
        // resumed at uptime 10000, gives startTime 9600.
        this.startTime = SystemClock.uptimeMillis() - this.elapsedTime;

        super.resume();
        paused = false;
    }

    @Override
    public void suspend() {
        if (suspended) return;

        super.suspend();
        elapsedTime = SystemClock.uptimeMillis() - this.startTime;
    }

    @Override
    public void resumeSuspended() {
        if (!suspended) return;

        this.startTime = SystemClock.uptimeMillis() - this.elapsedTime;
        super.resumeSuspended();
    }

    /**
     * An unknown name or a null name leaves interpolator null, and run() then uses the raw
     * fraction, which is linear.
     */
    protected void setInterpolator(String interpolatorName) {
        this.interpolator = null;
        if (interpolatorName != null) {
        	this.interpolator = (Interpolator) interpolatorCache.get(interpolatorName);
        	if ( interpolator == null ) {
        		if (interpolatorName.equals("normal"))
        			this.interpolator = new LinearInterpolator();
        		else if (interpolatorName.equals("accelerate"))
        			this.interpolator = new AccelerateInterpolator();
        		else if (interpolatorName.equals("accelerateDecelerate"))
        			this.interpolator = new AccelerateDecelerateInterpolator();
        		else if (interpolatorName.equals("decelerate"))
        			this.interpolator = new DecelerateInterpolator();
        		else if (interpolatorName.equals("overshoot"))
        			this.interpolator = new OvershootInterpolator();
        		// Only names that matched are cached, so an unknown name is checked again on each
        		// call.
        		if ( interpolator != null )
        			interpolatorCache.put(interpolatorName, this.interpolator);
        	}
        }
    }

    @Override
    public void run() {

        // On the first call startTime is set and state becomes RUNNING before canStart. If
        // canStart refuses, the method returns without reposting, and a later run() skips begin()
        // and onStart.
        if (state == STATE_IDLE) {
            this.startTime = SystemClock.uptimeMillis();
            state = STATE_RUNNING;
            if ( !canStart() ) return;

            begin();
        }

        long nextCallDelay = 0;
        if (state == STATE_RUNNING) {
            // For example, a duration of 500 ms with 250 ms gone gives 0.5. A duration of 0 gives
            // 1 at once.
            float fraction =
                this.duration == 0 ? 1.0f : (float)(SystemClock.uptimeMillis() - this.startTime) / this.duration;
            fraction = Math.min(fraction, 1.0f);

            // Apply interpolator to time
            float interpolated =
                interpolator != null ? interpolator.getInterpolation(fraction) : fraction;

            if (fraction == 1.0f) state = STATE_DONE;

            float elapsed = (fraction - this.lastFraction) * 1000f;
            float velocity = (interpolated - this.lastInterpolated) * 1000f;

            this.lastInterpolated = interpolated;
            this.lastFraction = fraction;

            // If the interpolated value did not move, progress is not applied and the delay stays
            // 0. In the delay formula, a linear interpolator (velocity/elapsed = 1) with a
            // duration of 10000 ms gives 1e8 / 2e7 = 5 ms. A backward overshoot step makes the
            // result negative, which is clamped to 0.
            if (velocity != 0f) {
                applyProgress(interpolated);

                // Delay until the next frame from the step's velocity, clamped to 0..2000 ms
                nextCallDelay = (long) Math.min(
                		Math.max( 0, ( Math.pow(this.duration, 2) / (velocity / elapsed * 20000000f)) ),
                		2000
                		);
            }
        }

        // Finishing runs the inherited run() first, and only then end().
        if (state == STATE_DONE) {
            super.run();
            end();
        } else if (!paused) {
            this.handler.postDelayed(this, nextCallDelay);
        }
    }

    /**
     * Hook that lets a subclass hold back begin() on the first run.
     */
    protected boolean canStart(){ return true; }

    protected void begin() {
        // The inherited elapsed value is taken as seconds. For example, 2 moves startTime 2000 ms
        // earlier, so the animation starts that far along.
        if (this.elapsed > 0) this.startTime -= (this.elapsed * 1000L);
        started = true;
        this.host.onStart();
    }

    protected void end() {
        // The started flag means onEnd fires only after a begin(), and only once for it.
        if (started) {
            started = false;
            this.host.onEnd();
        }
    }

    /**
     * Gets the interpolated value, which is normally from 0 to 1, though an overshoot interpolator
     * passes above 1 partway through.
     */
    protected abstract void applyProgress(float interpolated);
}
