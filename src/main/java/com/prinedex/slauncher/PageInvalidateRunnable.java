/*
 * Runnable that loads the visible dirty pages one at a time, once data is ready.
 */
package com.prinedex.slauncher;

class PageInvalidateRunnable implements Runnable {
    final AppsCustomizePagedView pagedView;

    PageInvalidateRunnable(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public void run() {
        if (pagedView.isDataReady()) {
            int startIndex = pagedView.switcher.getFirstVisiblePage();
            int endIndex = pagedView.switcher.getLastVisiblePage();
            // Visible page range is inclusive; only the first dirty page found is loaded on each
            // run.
            for (int i = startIndex; i <= endIndex; i++) {
                if (pagedView.dirtyPageContent != null && pagedView.dirtyPageContent.get(i)) {
                    pagedView.onPageLoaded(i, true);
                    pagedView.dirtyPageContent.set(i, false);
                    pagedView.invalidate();
                    // If that page was not the last visible one, the next check is posted after
                    // 100 ms; for example, visible 2..4 with page 2 dirty loads page 2 and
                    // schedules another run.
                    if (i < endIndex)
                        // we keep the first page loaded and then continue
                        // with delay
                        pagedView.postDelayed(pagedView.mDelayedUpdateRunnable, 100);
                    break;
                }
            }    
        }
    }
}
