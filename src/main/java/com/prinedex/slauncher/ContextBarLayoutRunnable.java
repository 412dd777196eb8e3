/*
 * Posted by the controller so that the context bar lays itself out again on a later pass, after
 * its mode contents were updated.
 */
package com.prinedex.slauncher;

class ContextBarLayoutRunnable implements Runnable {
    final SnowActionBarController controller;

    ContextBarLayoutRunnable(SnowActionBarController controller1) {
        controller = controller1;
    }

    @Override
    public void run() {
        controller.contextView.requestLayout();
    }
}
