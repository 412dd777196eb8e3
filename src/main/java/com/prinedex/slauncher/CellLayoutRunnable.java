/*
 * Runnable that, when posted, asks one PagedViewCellLayout to refresh its layout; the paged view
 * reference is kept but not read here.
 */
package com.prinedex.slauncher;

class CellLayoutRunnable implements Runnable {
    final AppsCustomizePagedView pagedView;
    final PagedViewCellLayout layout;

    CellLayoutRunnable(AppsCustomizePagedView pagedView, PagedViewCellLayout layout) {
        this.pagedView = pagedView;
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.refreshLayout();
    }
}
