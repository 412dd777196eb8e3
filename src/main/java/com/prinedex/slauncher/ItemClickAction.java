/*
 * Runnable that handles a tap on an all-apps icon. In toggle mode it selects or deselects the
 * view, up to SelectionSet.MAX_SELECTED. Otherwise it launches the app through the launcher and
 * then notifies it.
 */
package com.prinedex.slauncher;

import android.view.View;

class ItemClickAction implements Runnable {
    final AppsCustomizePagedView pagedView;
    final boolean isToggleMode;
    final View view;
    final AppInfo appInfo;

    ItemClickAction(
            AppsCustomizePagedView pagedView, boolean isToggleMode, View view, AppInfo appInfo) {
        this.pagedView = pagedView;
        this.isToggleMode = isToggleMode;
        this.view = view;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        if (isToggleMode) {
            // A view that reports selectable is deselected here; otherwise the code tries to
            // select it.
            if (pagedView.isViewSelectable(view)) {
                pagedView.deselectView(view);
            } else {
                // Selection is refused once the count reaches the limit; for example, with a limit
                // of N and N apps selected, the launcher shows a limit notice instead.
                if (pagedView.getSelectedCount() < SelectionSet.MAX_SELECTED) {
                    pagedView.selectView(view);
                } else {
                    pagedView.launcher.showSelectionLimitReached();
                }
            }
        } else {
            pagedView.launcher.launchApp(appInfo.intent, appInfo);
            pagedView.launcher.onAppLaunched();
        }
    }
}
