package com.prinedex.slauncher;

/**
 * Wraps the tray insert in a Runnable so it can run later.
 */
class TrayInsertTask
implements Runnable
{
    final AppsIndexedView view;
    final TrayLayout layout;
    final AppInfo itemInfo;

    TrayInsertTask(AppsIndexedView paramAppsIndexedView, TrayLayout paramTrayLayout,
            AppInfo paramAppInfo) {
        this.view = paramAppsIndexedView;
        this.layout = paramTrayLayout;
        this.itemInfo = paramAppInfo;
    }

    public void run() {
        this.layout.addItem(this.itemInfo, true);
    }
}
