/*
 * Resumes the target held by ActionRunnable, logging the call, and then hands control on to
 * ActionRunnable.run.
 */
package com.prinedex.theme.sskin.action;

import android.os.Handler;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

import java.util.Iterator;

class ResumeActionRunnable extends ActionRunnable {

    final ResumeActionItem owner;

    public ResumeActionRunnable(ResumeActionItem action, ActionHost host,
            ActionItem actionItem, Iterator iterator, Handler handler) {
        super(host, actionItem, iterator, handler);

        owner = action;
    }

    @Override
    public void run() {
        LivebackDebug.debugObject("[ResumeActionRunnable.run]");
        // The target is resumed before super.run, so it is already running when the base runnable
        // carries on.
        target.resume();
        super.run();
    }
}
