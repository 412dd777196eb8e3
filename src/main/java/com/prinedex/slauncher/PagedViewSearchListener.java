/*
 * Folder listener that reacts only to title changes, by re-sorting the paged view's app list and
 * then invalidating its page data. Every other callback does nothing.
 */
package com.prinedex.slauncher;

import java.util.ArrayList;

class PagedViewSearchListener implements FolderListener {
    final AppsSimplePagedView pagedView;
    PagedViewSearchListener(final AppsSimplePagedView owner) {
        super();
        pagedView = owner;
    }

    @Override
    public void onItemsAdded(final ArrayList list) {

    }

    @Override
    public void onItemsRemoved(final ArrayList list) {

    }

    @Override
    public void onItemsUpdated(final ArrayList oldItems,
            final ArrayList newItems) {

    }

    @Override
    public void onItemChanged(final IconBackedItem info) {

    }

    @Override
    public void onTitleChanged(final CharSequence title) {
        // The sort runs before the invalidation, so anything rebuilt from the page data sees the
        // new order.
        pagedView.sortApps(pagedView.apps);

        pagedView.invalidatePageData();
    }

    @Override
    public void onContentsChanged() {

    }

    @Override
    public void onLoaded() {

    }
}
