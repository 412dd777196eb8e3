/*
 * Base runnable for one running action item. It holds the host, the shared iterator over the
 * remaining items and the Handler. Its run advances the chain: it unregisters itself from the
 * host's Actioner and builds the next item's runnable. It carries over elapsed and repeat,
 * registers the new runnable and posts it 100 ms later. pause, cancel and suspend remove pending
 * posts of this runnable, while resume and resumeSuspended post it again.
 */
package com.prinedex.theme.sskin.action;

import android.os.Handler;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

import java.util.Iterator;

public class ActionRunnable implements Runnable {

    protected ActionItem action;
    protected Iterator iterator;
    protected ActionHost target;
    protected Handler handler;
    protected boolean suspended = false;
    /**
     * Copied forward to each next runnable in run, so the values travel along the whole chain.
     */
    long elapsed;
    boolean repeat;

    public ActionRunnable(ActionHost target, ActionItem action, Iterator iterator, Handler handler) {
        this.target = target;
        this.action = action;
        this.iterator = iterator;
        this.handler = handler;
    }

    /**
     * pause leaves suspended unset, so resume posts again. Only suspend sets the flag, and only
     * resumeSuspended clears it.
     */
    public void pause() {
        LivebackDebug.debugObject("[ActionRunnable.pause]this=" + this);
        handler.removeCallbacks(this);
    }

    public void resume() {
        LivebackDebug.debugObject("[ActionRunnable.resume]this=" + this);
        if (!suspended)
            handler.post(this);
    }

    public void suspend() {
        if (! suspended) {
            handler.removeCallbacks(this);
            suspended = true;
        }
    }

    public void resumeSuspended() {
        if (suspended) {
            handler.post(this);
            suspended = false;
        }
    }

    /**
     * Only removes pending posts; the runnable stays registered with its Actioner.
     */
    public void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        Actioner tactioner = target.getActioner();
        // Unregistered first, so the Actioner stops tracking this step whether or not a next step
        // follows.
        tactioner.removeRunnable(this);

        // When the iterator is exhausted the chain simply ends here.
        if (iterator.hasNext()) {
            ActionItem item = (ActionItem) iterator.next();
            ActionRunnable runnable;

            runnable = item.createRunnable(target, iterator, handler);

            runnable.elapsed = elapsed;
            runnable.repeat = repeat;
            tactioner.addRunnable(runnable);
            // Every next step starts after a fixed 100 ms gap.
            handler.postDelayed(runnable, 100);
        }
    }
}
