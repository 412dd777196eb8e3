/*
 * MenuItemImpl.invoke asks this first; a true result ends the click handling there.
 */
package com.prinedex.slauncher;

interface ItemClickListener {
	boolean onItemClick(MenuItemImpl item);
}
