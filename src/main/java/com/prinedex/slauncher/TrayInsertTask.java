/*
 * Adds the given app to the tray layout when run, calling addItem with true, so the insertion can
 * be queued as a Runnable.
 */
package com.prinedex.slauncher;

class TrayInsertTask
implements Runnable
{
    final AppsIndexedView view;
    final TrayLayout layout;
    final AppInfo itemInfo;

    TrayInsertTask(AppsIndexedView view, TrayLayout layout,
            AppInfo itemInfo) {
        this.view = view;
        this.layout = layout;
        this.itemInfo = itemInfo;
    }

    public void run() {
        this.layout.addItem(this.itemInfo, true);
    }
}
