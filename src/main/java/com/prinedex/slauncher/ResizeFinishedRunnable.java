/*
 * Runnable that calls snapToCell(true) on its resize frame, the same action as
 * ResizeStartRunnable.
 */
package com.prinedex.slauncher;

class ResizeFinishedRunnable implements Runnable {
    final ItemResizeFrame frame;

    ResizeFinishedRunnable(ItemResizeFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.snapToCell(true);
    }
}
