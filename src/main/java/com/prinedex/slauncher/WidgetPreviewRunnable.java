/*
 * Decides how one page of previews is loaded. The preview size comes from a child of the grid, or
 * from the defaults when the grid is empty. It then loads and applies the previews synchronously,
 * queues itself while the view is showing, or starts an asynchronous load using the app column
 * count rather than the widget one.
 */
package com.prinedex.slauncher;

import java.util.ArrayList;

class WidgetPreviewRunnable implements Runnable {

    final WidgetsCustomizePagedView view;
    final int defaultWidth;
    final int defaultHeight;
    final PagedViewGridLayout grid;
    final boolean immediate;
    final int page;
    final ArrayList items;

    WidgetPreviewRunnable(WidgetsCustomizePagedView _view, int width, int height,
            PagedViewGridLayout layout, boolean _immediate, int position,
            ArrayList list) {
        view = _view;
        defaultWidth = width;
        defaultHeight = height;
        grid = layout;
        immediate = _immediate;
        page = position;
        items = list;
    }
    
    @Override
    public void run() {
        int maxWidth = defaultWidth;
        int maxHeight = defaultHeight;
        final int count = grid.getChildCount();

        if (count > 0) {
            // Reads the second child when there are at least two, otherwise the first. For
            // example, 3 children read index 1 and 1 child reads index 0.
            int i = (count > 1) ? 1 : 0;
            int[] size = ((PagedViewWidget) grid.getChildAt(i)).getPreviewSize();
            maxWidth = size[0];
            maxHeight = size[1];
        }
        if (immediate) {
            WidgetPreviewData data = new WidgetPreviewData(page, items, maxWidth, maxHeight, null, null);
            view.loadWidgetPreviews(null, data);
            view.setCustomWidgetPreview(data);
        } else {
            if (view.isShowing) {
                // Queued on the view's pending list instead of loading now.
                view.pendingRunnables.add(this);
            } else {
                view.startPreviewLoad(page, items, maxWidth, maxHeight, view.appCellCountX);
            }
        }
    }
}
