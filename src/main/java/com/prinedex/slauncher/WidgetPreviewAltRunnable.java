/*
 * Chooses how to load preview images for one page of widget items. The preview size comes from the
 * grid's first widget, or from the given defaults when the grid is empty. It then loads and
 * applies the previews at once, defers itself while the view is showing, or starts an asynchronous
 * load sized by the widget column count.
 */
package com.prinedex.slauncher;

import java.util.ArrayList;

class WidgetPreviewAltRunnable implements Runnable {

    final WidgetsCustomizePagedView view;
    final int defaultWidth;
    final int defaultHeight;
    final PagedViewGridLayout grid;
    final boolean immediate;
    final int page;
    final ArrayList items;

    WidgetPreviewAltRunnable(WidgetsCustomizePagedView _view, int width, int height,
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
            
        if (grid.getChildCount() > 0) {
            int[] size = ((PagedViewWidget) grid.getChildAt(0)).getPreviewSize();
            maxWidth = size[0];
            maxHeight = size[1];
        }
        if (immediate) {
            WidgetPreviewData data = new WidgetPreviewData(page, items, maxWidth, maxHeight, null, null);
            // A synchronous load passes a null task, and the result is applied straight away.
            view.loadWidgetPreviews(null, data);
            view.setCustomWidgetPreview(data);
        } else {
            if (view.isShowing) {
                // Queued on the view's pending list instead of loading now.
                view.pendingRunnables.add(this);
            } else {
                view.startPreviewLoad(page, items, maxWidth, maxHeight, view.widgetCellCountX);
            }
        }
    }
    
}
