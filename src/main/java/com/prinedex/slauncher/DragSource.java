package com.prinedex.slauncher;

import android.view.View;

/**
 * A view that items are dragged out of. DragController tells it how the drag ended: the target it
 * was dropped on (null when nothing took it) and whether the drop was accepted.
 */
interface DragSource {
    void onDropCompleted(View target, DragObject d, boolean success);
}
