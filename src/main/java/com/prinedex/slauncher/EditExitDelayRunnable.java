/*
 * Second, delayed step of leaving edit mode: reloads the pages, refreshes them at the current
 * page, and then saves every all-apps item's state to the database.
 */
package com.prinedex.slauncher;

class EditExitDelayRunnable implements Runnable {
    final EditExitRunnable parent;

    EditExitDelayRunnable(EditExitRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.pagedView.reloadPages();
        parent.pagedView.refreshPages(parent.pagedView.getCurrentPage(), false);
        LauncherModel.updateAllAppsItemsInDatabase(parent.pagedView.getContext(),
                parent.pagedView.mModel.getAllItems());
    }
}
