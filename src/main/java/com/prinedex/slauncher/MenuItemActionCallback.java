package com.prinedex.slauncher;

/**
 * Per-item click and long-click hooks, each given the item concerned.
 */
public interface MenuItemActionCallback {
	public boolean onItemClick(MenuItemImpl item);
	public boolean onItemLongClick(MenuItemImpl item);
}
