/*
 * Runnable that calls snapToCell(true) on its resize frame, identical in effect to
 * ResizeFinishedRunnable.
 */
package com.prinedex.slauncher;

class ResizeStartRunnable implements Runnable {
    final ItemResizeFrame frame;

    ResizeStartRunnable(ItemResizeFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.snapToCell(true);
    }
}
