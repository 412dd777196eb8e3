/*
 * Runnable that calls refreshCells on the given paged cell layout when run, so the refresh can be
 * deferred instead of done inline.
 */
package com.prinedex.slauncher;

class CellLayoutUpdateTask implements Runnable {
    final PagedViewCellLayout cellLayout;

    final AppsSimplePagedView pagedView;

    CellLayoutUpdateTask(final AppsSimplePagedView owner,
            final PagedViewCellLayout layout) {
        pagedView = owner;
        cellLayout = layout;
    }

    @Override
    public void run() {
        cellLayout.refreshCells();
    }
}
