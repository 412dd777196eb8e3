/*
 * Runnable that asks the paged view to refresh only if something changed.
 */
package com.prinedex.slauncher;

class RefreshRunnable implements Runnable {
    @Override
    public void run() {
        pagedView.refreshIfChanged();
    }

    final AppsCustomizePagedView pagedView;

    RefreshRunnable(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }
}
