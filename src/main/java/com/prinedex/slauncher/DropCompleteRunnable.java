/*
 * Finishes a drop on a DeleteDropTarget: it stops the drop bar's drag state, returns to all apps
 * if the item came from there and to the workspace otherwise, then completes the drop.
 */
package com.prinedex.slauncher;

class DropCompleteRunnable implements Runnable {
    final DeleteDropTarget target;
    final DragObject dragInfo;

    DropCompleteRunnable(DeleteDropTarget deleteDropTarget, DragObject dragInfo) {
        target = deleteDropTarget;
        this.dragInfo = dragInfo;
    }

    public void run() {
        target.searchDropTargetBar.onDragStop();
        if (target.isFromAllApps(dragInfo.dragSource, (ItemInfo) dragInfo.dragInfo)) {
            target.launcher.returnToAllApps();
        } else {
            target.launcher.returnToWorkspace(true);
        }
        target.completeDrop(dragInfo);
    }
}
