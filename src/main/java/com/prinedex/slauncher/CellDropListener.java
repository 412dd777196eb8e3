/*
 * When its timer fires, shows a folder animator over cell (cellX, cellY) of the given layout. The
 * paged view's shared mFolderDragHandler is created on first use. It is then pointed at the cell
 * and layout, shown, and added to the layout, so each firing reuses and repositions that one
 * instance.
 */
package com.prinedex.slauncher;

class CellDropListener
implements TimerListener
{
    final AppsCustomizePagedView pagedView;
    AbstractCellLayout layout;
    int cellX;
    int cellY;

    public CellDropListener(AppsCustomizePagedView pagedView, AbstractCellLayout layout,
            int cellX, int cellY) {
        this.pagedView = pagedView;
        this.layout = layout;
        this.cellX = cellX;
        this.cellY = cellY;
    }

    @Override
    public void onTimerFired(ResettableTimer tm) {
        if (this.pagedView.mFolderDragHandler == null) {
            this.pagedView.mFolderDragHandler = new AllAppsFolderIconAnimator(this.pagedView.launcher, null);
        }

        this.pagedView.mFolderDragHandler.setCell(this.cellX, this.cellY);

        this.pagedView.mFolderDragHandler.setLayout(this.layout);
        this.pagedView.mFolderDragHandler.show();

        this.layout.addFolderAnimator(this.pagedView.mFolderDragHandler);
    }
}
