/*
 * Runnable that captures every argument of a drop and later passes them unchanged to the paged
 * view's completeDrop. This lets a drop be finished on a later pass through the message queue
 * instead of right away.
 */
package com.prinedex.slauncher;

import android.view.View;

class DropRetryRunnable implements Runnable {
    final AppsCustomizePagedView pagedView;
    final View dropView;
    final DragView dragView;
    final ItemInfo dragObject;
    final DragSource source;
    final int flags;

    DropRetryRunnable(AppsCustomizePagedView pagedView,
            View dropView,
            DragView dragView,
            ItemInfo dragObject,
            DragSource source,
            int flags) {
        this.pagedView = pagedView;
        this.dropView = dropView;
        this.dragView = dragView;
        this.dragObject = dragObject;
        this.source = source;
        this.flags = flags;
    }

    @Override
    public void run() {
        // Arguments are passed in the same order the constructor received them.
        pagedView.completeDrop(dropView,
                dragView,
                dragObject,
                source,
                flags);
    }
}
