package com.prinedex.slauncher;

import android.view.View;

class PageSwitchListener implements PagedViewSwitcherListener {
    final AppsCustomizePagedView pagedView;

    @Override
    public void onSwitcherChanged(PagedViewSwitcher view) {
    }

    @Override
    public void onPageSwitchStart(PagedViewSwitcher view, int page) {
    }

    @Override
    public void onPageShown(PagedViewSwitcher view, View content, int page) {
        // Stored before loading; ScrollEndTask later syncs the switcher back to this page.
        pagedView.selectedPage = page;
        pagedView.onPageLoaded(page, true);
        pagedView.updatePageIndicator(true);
        // The zoom listener is optional, and the view argument passed to it is always null.
        if (pagedView.mAppsZoomListener != null) {
            pagedView.mAppsZoomListener.onPageChanged(page, null, true);
        }
    }

    @Override
    public void onPageSwitchEnd(PagedViewSwitcher view, int page) {

    }

    @Override
    public void onPageHidden(PagedViewSwitcher view, View content, int page) {
        // Hidden pages are handed back to the paged view.
        pagedView.hideSwitcherPage(page);
    }

    public PageSwitchListener(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }
}
