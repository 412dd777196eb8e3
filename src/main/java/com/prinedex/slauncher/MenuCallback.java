package com.prinedex.slauncher;

/**
 * Item and submenu events, each passed the ActionModeItem they concern.
 */
public interface MenuCallback {
	public void onItemAdded(ActionModeItem item);
	
	public void onItemRemoved(ActionModeItem item);
	
	public void onItemChanged(ActionModeItem item);
	
	/**
	 * parent is the item that owns the menu item or submenu.
	 */
	public boolean onItemSelected(ActionModeItem parent, MenuItemImpl item);
    
    public boolean onItemDeselected(ActionModeItem parent, MenuItemImpl item);
    
    public boolean onSubMenuSelected(ActionModeItem parent, Menu subMenu);
    
    public boolean onSubMenuDismissed(ActionModeItem parent, Menu subMenu);
}
