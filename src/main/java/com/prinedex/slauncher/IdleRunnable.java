/*
 * Wraps a task so that IdleTaskQueue can recognise idle-time tasks and hold them until the looper
 * is idle.
 */
package com.prinedex.slauncher;

class IdleRunnable implements Runnable {
    final IdleTaskQueue queue;
    Runnable task;

    IdleRunnable(IdleTaskQueue queue, Runnable task) {
        this.queue = queue;
        this.task = task;
    }

    public void run() {
        task.run();
    }
}
