/*
 * Keeps a first-in, first-out list of tasks for the looper of the thread that creates it, and runs
 * them one per turn through IdleTaskHandler. Plain tasks are sent as messages, while tasks wrapped
 * by postIdle wait until the message queue is idle. Access to the list is synchronized on the list
 * itself.
 */
package com.prinedex.slauncher;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public class IdleTaskQueue {
    LinkedList pending = new LinkedList();
    private MessageQueue messageQueue = Looper.myQueue();
    private IdleTaskHandler idleHandler = new IdleTaskHandler(this);

    public void enqueue(Runnable task) {
        synchronized (pending) {
            pending.add(task);
            // Only a task added to an empty list schedules; later tasks are scheduled by the
            // handler after each run.
            if (pending.size() == 1) {
                scheduleNext();
            }
        }
    }

    public void postIdle(Runnable task) {
        enqueue(new IdleRunnable(this, task));
    }

    public void cancel(Runnable task) {
        synchronized (pending) {
            while (pending.remove(task))
                ;
            // postIdle queues the task inside an IdleRunnable, so those copies are removed too.
            pending.removeIf(queued -> queued instanceof IdleRunnable && ((IdleRunnable) queued).task == task);
        }
    }

    public void clearPending() {
        synchronized (pending) {
            pending.clear();
        }
    }

    void scheduleNext() {
        if (pending.size() > 0) {
            if (pending.getFirst() instanceof IdleRunnable) {
                messageQueue.addIdleHandler(idleHandler);
            } else {
                idleHandler.sendEmptyMessage(1);
            }
        }
    }
}
