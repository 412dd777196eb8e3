/*
 * Runs tasks from an IdleTaskQueue one at a time, either as a handler message or, while registered
 * as an idle handler, once the looper's queue goes idle. After each task it schedules the next.
 * queueIdle returns false, so each idle registration fires only once.
 */
package com.prinedex.slauncher;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

class IdleTaskHandler extends Handler implements MessageQueue.IdleHandler {
    final IdleTaskQueue queue;

    IdleTaskHandler(IdleTaskQueue queue) {
        this.queue = queue;
    }

    public void handleMessage(Message msg) {
        Runnable r;
        synchronized (queue.pending) {
            if (queue.pending.size() == 0) {
                return;
            }
            r = (Runnable) queue.pending.removeFirst();
        }
        r.run();
        synchronized (queue.pending) {
            queue.scheduleNext();
        }
    }

    public boolean queueIdle() {
        handleMessage(null);
        return false;
    }
}
