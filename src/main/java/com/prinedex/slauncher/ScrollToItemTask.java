/*
 * Scrolls the view so the item's view is on screen with margins. The item's rect is grown upward
 * by one app icon size and downward by two thirds of the view's height, then mapped into the
 * view's coordinates for computeScrollDeltaToGetChildRectOnScreen. Example: a height of 900 adds
 * 600 below. pendingScrollSection is reset only when the view actually scrolls, and a missing item
 * view means no change.
 */
package com.prinedex.slauncher;

import android.graphics.Rect;
import android.view.View;

class ScrollToItemTask
implements Runnable
{
    final AppsIndexedView view;
    final ItemInfo item;

    ScrollToItemTask(AppsIndexedView view, ItemInfo item) {
        this.view = view;
        this.item = item;
    }

    public void run() {
        View itemView = this.view.findViewForItem(this.item);
        if (itemView == null)
            return;
        Rect rect = new Rect();
        itemView.getDrawingRect(rect);
        int height = this.view.getHeight();
        rect.top -= this.view.getContext().getResources()
                .getDimensionPixelSize(android.R.dimen.app_icon_size);
        rect.bottom = height * 2 / 3 + rect.bottom;

        this.view.offsetDescendantRectToMyCoords(itemView, rect);
        int delta = this.view.computeScrollDeltaToGetChildRectOnScreen(rect);

        if (delta != 0) {
            this.view.scrollBy(0, delta);

            this.view.pendingScrollSection = -1;
        }
    }
}
