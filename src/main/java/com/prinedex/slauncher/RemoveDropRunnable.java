/*
 * Finishes a drop on the remove target. It ends the drag, deletes the item, and reports
 * completion, or resets the drop state if deletion fails. It then always calls onDropFinished.
 */
package com.prinedex.slauncher;

class RemoveDropRunnable implements Runnable {

	final RemoveDropTarget target;
	final DragObject dragInfo;

	RemoveDropRunnable(RemoveDropTarget target, DragObject dragObject) {
		this.target = target;
		dragInfo = dragObject;

	}

	@Override
	public void run() {
		target.dragController.endDrag();
		if (target.deleteItem(dragInfo.dragView, (ItemInfo) dragInfo.dragItem)) {
			target.launcher.onRemoveComplete();
		} else {
			target.launcher.resetDropState(true);
		}
		target.onDropFinished(dragInfo);
	}
}
