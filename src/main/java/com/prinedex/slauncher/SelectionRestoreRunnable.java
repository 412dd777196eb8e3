/*
 * Runnable posted by ItemDropRunnable after a page rebuild to reselect the dropped icon.
 */
package com.prinedex.slauncher;

import android.view.View;

class SelectionRestoreRunnable implements Runnable {
    final ItemDropRunnable parent;
    final View iconView;

    SelectionRestoreRunnable(ItemDropRunnable parent, View iconView) {
        this.parent = parent;
        this.iconView = iconView;
    }

    @Override
    public void run() {
        // Reselect the dropped icon unless the selection limit is reached
        if (parent.pagedView.getSelectedCount() < SelectionSet.MAX_SELECTED) {
            parent.pagedView.selectView(iconView);
        }
        // Multi-select drawing is turned off whether or not the icon was reselected.
        parent.pagedView.setMultiSelDrawing(false);
    }
}
