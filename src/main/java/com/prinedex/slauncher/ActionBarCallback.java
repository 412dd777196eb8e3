/*
 * Callbacks the action bar controller makes to build its menu, prepare it again and handle item
 * clicks.
 */
package com.prinedex.slauncher;

interface ActionBarCallback {
  void onCreateMenu(Menu menu);

  void onPrepareMenu(Menu menu);

  boolean onMenuItemClick(MenuItemImpl menuItemImpl);

  boolean onMenuItemSelected(MenuItemImpl menuItemImpl);
}
