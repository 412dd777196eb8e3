/*
 * Contract for menu presenters: build and refresh a SnowActionMenuView for a Menu, open submenus
 * from a BadgedView, respond to menus closing and save or restore state.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;

public interface MenuPresenter {
	
	int getId();
	
	void onCloseMenu(Menu menu, boolean allMenusAreClosing);
	
	public Parcelable onSaveInstanceState();
    
    public void onRestoreInstanceState(Parcelable state);
	
    boolean expandItemActionView(Menu menu, MenuItemImpl snowMenuItemImpl);
    
    boolean collapseItemActionView(Menu menu, MenuItemImpl snowMenuItemImpl);
    
	boolean flagActionItems();
	
	SnowActionMenuView getMenuView(ViewGroup root);
	
	/**
	 * In ActionMenuPresenter, true removes existing children before rebuilding.
	 */
	void updateMenuView(boolean cleared);

	void initForMenu(Context context, Menu menu);
	
	void setCallback(SubMenuCallback cb);
	
	boolean showSubMenu(BadgedView subMenu);

}
