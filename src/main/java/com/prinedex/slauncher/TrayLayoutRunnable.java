/*
 * Runnable that adds one app item to a tray layout, passing true as the flag.
 */
package com.prinedex.slauncher;

class TrayLayoutRunnable implements Runnable {
    final AppsCustomizePagedView pagedView;
    final TrayLayout trayLayout;
    final AppInfo item;

    TrayLayoutRunnable(AppsCustomizePagedView pagedView, TrayLayout trayLayout, AppInfo item) {
        this.pagedView = pagedView;
        this.trayLayout = trayLayout;
        this.item = item;
    }

    @Override
    public void run() {
        trayLayout.addItem(item, true);
    }
}
