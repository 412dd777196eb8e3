/*
 * Runnable that, when run, adds the given app item to the tray layout, passing true as addItem's
 * second argument.
 */
package com.prinedex.slauncher;

class TrayUpdateTask implements Runnable {

    final TrayLayout trayLayout;
    final AppInfo item;
    final AppsSimplePagedView pagedView;

    TrayUpdateTask(final AppsSimplePagedView owner,
            final TrayLayout layout, final AppInfo info) {
        pagedView = owner;
        trayLayout = layout;
        item = info;
    }

    @Override
    public void run() {
        trayLayout.addItem(item, true);
    }
}
