/*
 * Runnable that finishes a drop in the all-apps grid. It restores the dragged view, removes empty
 * pages, and then either reselects the dropped icon or refreshes and saves all pages.
 */
package com.prinedex.slauncher;

import android.view.View;

class ItemDropRunnable implements Runnable {
    final AppsCustomizePagedView pagedView;
    final View mDragView;
    final boolean substitute;

    ItemDropRunnable(AppsCustomizePagedView pagedView,
            View mDragView,
            boolean substitute) {
        this.pagedView = pagedView;
        this.mDragView = mDragView;
        this.substitute = substitute;
    }

    @Override
    public void run() {
        mDragView.setAlpha(1.0f);
        mDragView.invalidate();
        // The page count is read before removing empty pages, so a drop that removed a page can be
        // detected.
        int prevSize = pagedView.mModel.getPageCount();
        int nextPage = pagedView.mModel.removeEmptyPages(pagedView.getNextPage());
        pagedView.mNumAppsPages = pagedView.mModel.getPageCount();
        // Reselecting the icon in place is possible only for a drop that is not a substitution and
        // removed no page; for example, 5 pages before and 4 after goes to the full refresh.
        if (!substitute && prevSize == pagedView.mModel.getPageCount()) {
            if (!pagedView.mDragInProgress
                    && mDragView.getTag() instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) mDragView.getTag();
                // The page is rebuilt before findIconView, so the lookup finds the new view; the
                // reselection itself is posted for a later pass.
                pagedView.populatePage(
                        pagedView.getCurrentPage(), true);
                final View iconView = pagedView.findIconView(appInfo);
                pagedView.post(new SelectionRestoreRunnable(this, iconView));
            } else {
                pagedView.setMultiSelDrawing(false);
            }
        } else {
            // Jumps to the page returned by removeEmptyPages and saves every item, because page
            // positions may have changed.
            pagedView.refreshPages(nextPage, false);
            LauncherModel.updateAllAppsItemsInDatabase(pagedView.getContext(),
                    pagedView.mModel.getAllItems());
            pagedView.setMultiSelDrawing(false);
        }
    }
}
