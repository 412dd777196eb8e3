/*
 * Handles tray clicks. Clicking an item tries to place a new shortcut for it in a vacant 1x1 cell
 * of the current workspace page. It animates the shortcut in from the tray icon, or plays a
 * standalone icon animation when that icon's bounds are unknown, and then removes the item from
 * the tray. A page without a vacant cell reverts the drag instead. When the tray becomes empty, or
 * the tray itself is clicked, the launcher's tray state is updated with true.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.graphics.Rect;
import android.view.View;

class TrayDropHandler implements TrayActionListener {
    final Launcher launcher;
    
    TrayDropHandler(Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void onTrayItemClick(TrayLayout tray, AppInfo item) {
        final int page = launcher.workspace.getCurrentPage();
        // An out-of-range current page does nothing at all, not even a revert.
        if (page >= 0 && page < launcher.workspace.getPageCount()) {
            final CellLayout cl =
                    launcher.workspace.getCellLayout(page);

            int[] xy = new int[2];
            // findVacantSpan writes the found cell coordinates into xy, and addItemToCell receives
            // them as xy[0] and xy[1].
            if (cl.findVacantSpan(xy, 1, 1)) {
                ShortcutInfo info = new ShortcutInfo(item);
                final View shortcut =
                        launcher.workspace.addItemToCell(info,
                                cl,
                                Favorites.CONTAINER_DESKTOP,
                                page,
                                xy[0], xy[1], false,
                                -1, -1);
                
                // Starting bounds of the tray icon in drag-layer coordinates. They stay empty when
                // the icon is not found or cannot be mapped, which selects the standalone
                // animation.
                Rect fromIcon = new Rect();
                final View trayIcon = tray.findViewWithTag(item);
                if (trayIcon != null) {
                    if (!AppsUtil.getRectInGroup(launcher.getDragLayer(), trayIcon, fromIcon)) {
                        fromIcon.setEmpty();
                    }
                }
                
                if (fromIcon.isEmpty()) {
                    final Animator invalidator =
                            AppsUtil.createIconAnimator(shortcut, launcher.getResources());
                    invalidator.start();
                }
                else {
                    TrayLayout.setupDropAnimationFromTray(shortcut,
                            trayIcon,
                            fromIcon,
                            launcher.getDragLayer(),
                            launcher.getResources().getInteger(android.R.integer.config_mediumAnimTime));
                }
                // The item is removed from the tray only after a successful placement; the revert
                // path leaves the tray unchanged.
                tray.removeItem(item);
                if (tray.isEmpty()) {
                    launcher.updateTrayState(true);
                }
            }
            else {
                launcher.revertDrag();
            }
        }
    }

    @Override
    public void onTrayClick(TrayLayout tray) {
        launcher.updateTrayState(true);
    }
}
