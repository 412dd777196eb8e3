/*
 * Callbacks for a click on a tray itself and on one app item within it.
 */
package com.prinedex.slauncher;

public interface TrayActionListener {
    public void onTrayClick(TrayLayout trayLayout);
    public void onTrayItemClick(TrayLayout trayLayout, AppInfo app);
}
