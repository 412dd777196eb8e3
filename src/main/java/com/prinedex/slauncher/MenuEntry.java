/*
 * Holds one menu row's id, icon resource, title and flags. checked and pinned start from
 * Launcher's saved state, for the workspace or the app menu depending on the owner. clickable
 * starts true until an adapter refresh, and persistent defaults to false.
 */
package com.prinedex.slauncher;

class MenuEntry {
    final MenuDialogFactory owner;
    int id;
    int iconRes;
    String title;
    boolean checked;
    boolean pinned;
    boolean clickable;
    boolean persistent;

    public MenuEntry(MenuDialogFactory owner, int id, int iconRes, String title) {
        this(owner, id, iconRes, title, false);
    }

    public MenuEntry(MenuDialogFactory owner, int id, int iconRes, String title, boolean persistent) {
        this.owner = owner;
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
        this.checked = owner.workspace ? Launcher.isWorkspaceMenuItemEnabled(id) : Launcher.isMenuItemEnabled(id);
        this.pinned = owner.workspace ? Launcher.isWorkspaceMenuItemPinned(id) : Launcher.isMenuItemPinned(id);
        this.clickable = true;
        this.persistent = persistent;
    }
}
