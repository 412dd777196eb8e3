/*
 * Runnable for a cancel action. run finishes the target host first and only then calls the base
 * run, which was built from the iterator and handler passed to the constructor.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

import android.os.Handler;

import java.util.Iterator;

class CancelActionRunnable extends ActionRunnable {
    final CancelActionItem owner;

    public CancelActionRunnable(CancelActionItem owner, ActionHost target, ActionItem parent, Iterator i, Handler h) {
        super(target,parent,i,h);
        this.owner = owner;
    }

    @Override
    public void run() {
        LivebackDebug.debugObject("[CancelActionRunnable.run]");
        target.finish();
        super.run();
    }
}
