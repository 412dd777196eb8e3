/*
 * First step of entering edit mode: moves items in the model toward the end, based on the drag
 * origin, current drop cell and target cell, then clears the drag targets.
 */
package com.prinedex.slauncher;

class EditEnterRunnable implements Runnable {
    final AppsCustomizePagedView pagedView;

    EditEnterRunnable(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public void run() {
        pagedView.mModel.shiftItemsToEnd(pagedView.mDragOriginCell,
                pagedView.mCurrentDropCell,
                pagedView.mTargetCell);
        pagedView.clearDragTargets();
        // The page reload and database save wait 460 ms, in EditEnterDelayRunnable.
        pagedView.postDelayed(new EditEnterDelayRunnable(this), 460);
    }
}
