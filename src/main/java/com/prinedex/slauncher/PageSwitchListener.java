/*
 * Switcher listener that keeps the paged view in step with the switcher. Adding a page view
 * records it as selected, loads it, updates the indicator and notifies any zoom listener. Removing
 * a page view hides that page.
 */
package com.prinedex.slauncher;

import android.view.View;

class PageSwitchListener implements PagedViewSwitcherListener {
    final AppsCustomizePagedView pagedView;

    @Override
    public void onSwitchStart(PagedViewSwitcher view) {
    }

    @Override
    public void onPageSelected(PagedViewSwitcher view, int page) {
    }

    @Override
    public void onViewAdded(PagedViewSwitcher view, View content, int page) {
        // Selected page is recorded before the load, so code later reading selectedPage, such as
        // ScrollEndTask, sees the new page.
        pagedView.selectedPage = page;
        pagedView.onPageLoaded(page, true);
        pagedView.updatePageIndicator(true);
        if (pagedView.mAppsZoomListener != null) {
            pagedView.mAppsZoomListener.onZoomChanged(page, null, true);
        }
    }

    @Override
    public void onPageDeselected(PagedViewSwitcher view, int page) {

    }

    /**
     * Only additions and removals do work here; the other switcher events are ignored.
     */
    @Override
    public void onViewRemoved(PagedViewSwitcher view, View content, int page) {
        pagedView.hideSwitcherPage(page);
    }

    public PageSwitchListener(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }
}
