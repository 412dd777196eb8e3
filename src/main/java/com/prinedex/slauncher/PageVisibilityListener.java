/*
 * Scroll-state listener that shows only the pages within the dragged range and keeps the hidden
 * page hidden.
 */
package com.prinedex.slauncher;

import android.view.View;

class PageVisibilityListener implements ScrollStateListener {
    final AppsCustomizePagedView pagedView;

    @Override
    public void onDragged(int from, int to) {
        int pageCount = pagedView.getPageCount();
        for (int i = 0; i < pageCount; i++) {
            View v = pagedView.getPageView(i);
            // Range ends are inclusive; for example, from 1 to 3 shows pages 1, 2 and 3, unless
            // one of them is mHiddenPageIndex.
            if (i < from || i > to || i == pagedView.mHiddenPageIndex) {
                v.setVisibility(View.INVISIBLE);
            } else {
                v.setVisibility(View.VISIBLE);
            }
        }
        pagedView.awakenScrollBars();
    }

    @Override
    public void onReset() {
        // A reset posts an update with false, rather than touching page visibility directly.
        pagedView.postUpdate(false);
    }

    @Override
    public void onDropped(int from, int to) {
        pagedView.awakenScrollBars();
    }

    public PageVisibilityListener(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }
}
