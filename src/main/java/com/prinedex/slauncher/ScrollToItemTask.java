package com.prinedex.slauncher;

import android.graphics.Rect;
import android.view.View;

class ScrollToItemTask
implements Runnable
{
    final AppsIndexedView view;
    final ItemInfo item;

    ScrollToItemTask(AppsIndexedView paramAppsIndexedView, ItemInfo paramItemInfo) {
        this.view = paramAppsIndexedView;
        this.item = paramItemInfo;
    }

    public void run() {
        View localView = this.view.findViewForItem((Object) this.item);
        // If the item has no view, nothing changes and pendingScrollIndex is kept.
        if (localView == null)
            return;
        Rect localRect = new Rect();
        localView.getDrawingRect(localRect);
        // Widens the item's rect one icon size upward and two thirds of the view height downward,
        // leaving room around it. Example: a height of 900 adds 600 below.
        int i = this.view.getHeight();
        localRect.top -= this.view.getContext().getResources()
                .getDimensionPixelSize(android.R.dimen.app_icon_size);
        localRect.bottom = i * 2 / 3 + localRect.bottom;

        this.view.offsetDescendantRectToMyCoords(localView, localRect);
        int j = this.view.computeScrollDeltaToGetChildRectOnScreen(localRect);

        if (j != 0) {
            this.view.scrollBy(0, j);

            this.view.pendingScrollSection = -1;
        }
    }
}
