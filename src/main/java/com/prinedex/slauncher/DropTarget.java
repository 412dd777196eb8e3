package com.prinedex.slauncher;

import android.graphics.Rect;

/**
 * A view that dragged items can be dropped on. DragController finds the target under the finger
 * through getHitRect and getLocationInDragLayer, then reports enter, over, exit and drop.
 */
interface DropTarget {
    boolean isDropEnabled();

    void onDrop(DragObject d);

    void onDragEnter(DragObject d);

    void onDragOver(DragObject d);

    void onDragExit(DragObject d);

    /**
     * Another target that should take the drag in place of this one, or null.
     */
    DropTarget getDropTargetDelegate(DragObject d);

    boolean acceptDrop(DragObject d);

    void getHitRect(Rect outRect);

    void getLocationInDragLayer(int[] loc);

    int getLeft();

    int getTop();
}
