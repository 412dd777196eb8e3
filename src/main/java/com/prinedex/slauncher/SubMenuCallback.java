package com.prinedex.slauncher;

public interface SubMenuCallback {
	/**
	 * Notified when a menu closes, along with whether all menus are closing.
	 */
	void onCloseMenu(Menu menu, boolean allMenusAreClosing);
	
	/**
     * Called to notify the callback that a submenu has been selected.
     *
     * @param subMenu The submenu that was selected.
     * @return true if the submenu selection was handled by the callback,
     *         false otherwise
     */
    boolean onSubMenuSelected(Menu subMenu);
	
}
