/*
 * Holds the sequence for a duration evaluated when it first runs, then continues the chain through
 * the base run. It records startTime and elapsedTime so that after pause/resume or
 * suspend/resumeSuspended it waits only the remaining time. The first run starts the wait and the
 * second run ends it.
 */
package com.prinedex.theme.sskin.action;

import android.os.Handler;
import android.os.SystemClock;

import java.util.Iterator;

class WaitActionRunnable extends ActionRunnable {

    protected long startTime;

    private boolean firstRun = true;
    /**
     * Set on the first run from the owner's duration expression.
     */
    protected long waitDuration;
    protected long elapsedTime;
    final WaitActionItem owner;

    public WaitActionRunnable(WaitActionItem owner, ActionHost target, ActionItem action,
            Iterator iterator, Handler handler) {
        super(target, action, iterator, handler);
        this.owner = owner;
    }

    @Override
    public void pause() {
        // Saves how long the wait has already run, so resume can post for the remainder.
        elapsedTime = SystemClock.uptimeMillis() - startTime;
        super.pause();
    }

    @Override
    public void resume() {
        if (!suspended) {
            // Example: a 1000 ms wait paused after 400 ms is posted again for 600 ms.
            long duration = waitDuration - elapsedTime;
            // startTime is moved back by the time already spent, so a later pause still measures
            // the total elapsed wait.
            startTime = SystemClock.uptimeMillis() - elapsedTime;
            handler.postDelayed(this, duration);
        }
    }

    @Override
    public void suspend() {
        if (!suspended) {
            super.suspend();
            // Records the elapsed time only when this call actually suspends, so a repeated
            // suspend keeps the first value.
            elapsedTime = SystemClock.uptimeMillis() - startTime;
        }
    }    
    
    @Override
    public void resumeSuspended() {
        if (suspended) {
            suspended = false;
            if (!suspended) {
                long duration = waitDuration - elapsedTime;
                startTime = SystemClock.uptimeMillis() - elapsedTime;
                handler.postDelayed(this, duration);
            }
        }
    }        
    
    @Override
    public void run() {
        // the first run only starts the wait; the next one continues the sequence
        if (firstRun) {
            startTime = SystemClock.uptimeMillis();
            // Evaluated once, so later changes in the expression's inputs do not alter a wait
            // already under way.
            waitDuration = owner.duration.evaluateLong(target);
            handler.postDelayed(this, waitDuration);
            firstRun = false;
        } else {
            // On the second run the wait is over, and the base run moves on to the next item.
            super.run();
        }
    }
}
