/*
 * Invalidates an all-apps view's layout when run; AllAppsDragHelper posts it one second after an
 * icon is added.
 */
package com.prinedex.slauncher;

final class AllAppsInvalidateRunnable implements Runnable {
    final AllAppsView presenter;

    AllAppsInvalidateRunnable(AllAppsView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.invalidateLayout();
    }
}
