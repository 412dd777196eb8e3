/*
 * Callback run once per registration when DragController notifies drag-end listeners.
 */
package com.prinedex.slauncher;

interface DragEndListener {
    void onDragEnd();
}
