package com.prinedex.slauncher;

/**
 * State of the drag in progress, handed to every drop target callback. x and y are relative to
 * the current target; xOffset and yOffset are the touch point within the dragged view.
 */
class DragObject {
    int x = -1;
    int y = -1;
    int xOffset = -1;
    int yOffset = -1;
    /**
     * Set when the drag has ended, by a drop or a cancel, before the last onDragExit.
     */
    boolean dragComplete = false;
    boolean cancelled = false;
    DragView dragView = null;
    Object dragInfo = null;
    /**
     * The item as placed by the target, when it differs from dragInfo.
     */
    Object dragItem = null;
    DragSource dragSource = null;
    /**
     * Run once the drop animation into the target has finished.
     */
    Runnable postAnimationRunnable = null;

    DragObject() {
    }
}
