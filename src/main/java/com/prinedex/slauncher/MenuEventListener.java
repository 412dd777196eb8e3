package com.prinedex.slauncher;

/**
 * Menu calls these only when a listener is set; otherwise selection and preparation report false
 * and change notices are dropped.
 */
interface MenuEventListener {
	/**
	 * Called when a menu item is selected.
	 *
	 * @param menu The root menu.
	 * @param item The menu item that was selected.
	 *
	 * @return boolean Return true to finish processing of selection, or false to perform the normal
	 *         menu handling (calling its Runnable and sending a Intent).
	 */
	public boolean onItemSelected(Menu menu, MenuItemImpl item);
	
	/**
	 * Called when the secondary action of a menu item is invoked.
	 *
	 * @param menu The root menu.
	 * @param item The menu item.
	 *
	 * @return boolean Return true to finish processing, or false to call the item's Runnable.
	 */
    public boolean onItemPrepared(Menu menu, MenuItemImpl item);
	
	/**
	 * Called when the menu's items have changed.
	 *
	 * @param menu The menu whose items changed.
	 */
	public void onMenuChanged(Menu menu);
}
