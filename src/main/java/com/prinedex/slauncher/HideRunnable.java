package com.prinedex.slauncher;

/**
 * Posted with a delay by onAppIconAdded; it only invalidates the all-apps layout.
 */
final class HideRunnable implements Runnable {
    final AllAppsView presenter;

    HideRunnable(AllAppsView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.invalidateLayout();
    }
}
