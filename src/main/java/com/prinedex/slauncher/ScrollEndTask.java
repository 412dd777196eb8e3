/*
 * Runnable that syncs the switcher to the paged view's recorded selected page after scrolling
 * ends.
 */
package com.prinedex.slauncher;

class ScrollEndTask implements Runnable {
    final AppsCustomizePagedView pagedView;

    ScrollEndTask(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public void run() {
        pagedView.syncSwitcherPage(pagedView.selectedPage);
    }
}
