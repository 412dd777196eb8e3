/*
 * Handles a tap on an app item. When the selected flag is set, a view for which isViewSelectable
 * returns true is deselected. Other views are selected only while fewer than
 * SelectionSet.MAX_SELECTED apps are chosen; otherwise the launcher shows its limit message. When
 * the flag is clear, it starts the app from its intent and then notifies the launcher.
 */
package com.prinedex.slauncher;

import android.view.View;

class SelectItemTask implements Runnable {

    final AppInfo item;
    final AppsSimplePagedView pagedView;
    final boolean selected;
    final View view;

    SelectItemTask(final AppsSimplePagedView owner,
            final boolean select, final View itemView,
            final AppInfo info) {
        pagedView = owner;
        selected = select;
        view = itemView;
        item = info;
    }

    @Override
    public void run() {
        if (selected) {
            if (pagedView.isViewSelectable(view)) {
                pagedView.deselectView(view);
            } else if (pagedView.getSelectedCount() < SelectionSet.MAX_SELECTED) {
                pagedView.selectView(view);
            } else {
                pagedView.launcher.showSelectionLimitReached();
            }
        } else {
            pagedView.launcher.startApp(item.intent, item);
            pagedView.launcher.onAppLaunched();
        }
    }
}
