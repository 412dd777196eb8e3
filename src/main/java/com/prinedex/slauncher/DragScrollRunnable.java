/*
 * Runs after the edge-zone delay and pages the scroll callback left for direction 0, right
 * otherwise. It then resets the controller's scroll state and moved distance, so another page
 * needs fresh movement past the slop.
 */
package com.prinedex.slauncher;

class DragScrollRunnable implements Runnable {
    final DragController dragController;
    private int scrollDirection;

    DragScrollRunnable(DragController dragController) {
        this.dragController = dragController;
    }

    public void run() {
        if (dragController.scrollListener != null) {
            if (scrollDirection == 0) {
                dragController.scrollListener.scrollLeft();
            } else {
                dragController.scrollListener.scrollRight();
            }
            // back to the outside-zone scroll state
            dragController.scrollState = 0;
            dragController.totalMove = 0;
            dragController.scrollListener.onExitScrollArea();
        }
    }

    void setScrollDirection(int direction) {
        scrollDirection = direction;
    }
}
