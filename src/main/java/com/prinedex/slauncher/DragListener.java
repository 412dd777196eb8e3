/*
 * Callback told when DragController starts a drag, with its source, info and action, and when it
 * stops.
 */
package com.prinedex.slauncher;

interface DragListener {
    void onDragStart(DragSource dragSource, Object object, int dragAction);

    void onDragStop();
}
