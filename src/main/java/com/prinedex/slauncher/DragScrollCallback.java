package com.prinedex.slauncher;

/**
 * The paged view DragController scrolls when a drag dwells at its edges. direction is
 * DragController.SCROLL_LEFT (0) or SCROLL_RIGHT (1).
 */
interface DragScrollCallback {
    void scrollLeft();

    void scrollRight();

    /**
     * Returns true when a scroll in this direction may start after the dwell.
     */
    boolean onEnterScrollArea(int x, int y, int direction);

    boolean onExitScrollArea();
}
