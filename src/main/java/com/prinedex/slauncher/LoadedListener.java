/*
 * Timer listener that applies a pending reorder to the model: it reorders items from the drag
 * origin to the target cell, then moves the dragged item to the target cell.
 */
package com.prinedex.slauncher;

class LoadedListener implements TimerListener {
	final AppsCustomizePagedView pagedView;

	LoadedListener(AppsCustomizePagedView pagedView) {
		this.pagedView = pagedView;
	}

	@Override
	public void onTimerFired(ResettableTimer timer) {
		pagedView.mModel.reorderItems(pagedView.mDragOriginCell,
				pagedView.mCurrentDropCell,
				pagedView.mTargetCell);
		// With no dragged item, only the reorder happens; otherwise the item is removed before
		// being added, so it is not listed twice.
		if (pagedView.mDragInfo != null) {
			pagedView.mModel.remove(pagedView.mDragInfo);
			pagedView.mModel.addItemAt(pagedView.mTargetCell,
					pagedView.mDragInfo);
		}
	}
}
