package com.prinedex.slauncher;

/**
 * Closes the zoom view of the container.
 */
class ZoomOutRunnable implements Runnable {

    final AllAppsViewContainer container;

    ZoomOutRunnable(AllAppsViewContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        // Passes true, the same argument ZoomGestureListener uses when closing during a pinch.
        container.closeZoomView(true);
    }
}
