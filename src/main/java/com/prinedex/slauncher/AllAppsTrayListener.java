/*
 * Passes tray events to the launcher's all-apps view: tapping an item hands it to addToTray, and
 * tapping the tray clears the selection and empties the tray.
 */
package com.prinedex.slauncher;

class AllAppsTrayListener implements TrayActionListener {

    final AllAppsHost host;

    AllAppsTrayListener(AllAppsHost host) {
        this.host = host;
    }

    @Override
    public void onTrayItemClick(TrayLayout tray, AppInfo item) {
        host.launcher.getAllAppsView().addToTray(tray, item);
    }

    @Override
    public void onTrayClick(TrayLayout tray) {
        // Counts are read before and after clearing so updateSelectionState sees the change; for
        // example, 3 to 0 hides the context bar.
        int oldSize = host.launcher.getAllAppsView().getSelectedCount();
        host.launcher.getAllAppsView().clearSelection();
        int newSize = host.launcher.getAllAppsView().getSelectedCount();
        AllAppsDragHelper.updateSelectionState(host.launcher.getSnowActionBarController(), oldSize,
                newSize, true);
        tray.removeAllItems();
    }
}
