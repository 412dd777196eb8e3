/*
 * Runnable that calls refreshApps on the owning paged view when run.
 */
package com.prinedex.slauncher;

class PagedViewRefreshTask implements Runnable {
    final AppsSimplePagedView pagedView;
    PagedViewRefreshTask(final AppsSimplePagedView owner) {
        pagedView = owner;
    }

    @Override
    public void run() {
        pagedView.refreshApps();
    }
}
