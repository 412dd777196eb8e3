/*
 * Builds and drives the sort submenu of the all-apps action bar. On open it adds two action items
 * and three sort entries. On dismiss it leaves visible only the entry for the current sort type
 * and shows the apps container's action bar. A selected entry's id goes to the launcher as the new
 * sort type.
 */
package com.prinedex.slauncher;

import com.dlto.atom.launcher.R;

class LauncherActionModeCallback implements MenuCallback {

	final Launcher launcher;
	
	LauncherActionModeCallback(Launcher launcher) {
		this.launcher = launcher;
	}

    @Override
    public boolean onSubMenuSelected(ActionModeItem handle, Menu menu) {

        menu.addActionItem(new ActionBarItem(menu, 0, 0,
                R.layout.actionbar_close_button_layout));
        menu.addActionItem(new ActionBarItem(menu, 0, 1,
                R.layout.actionbar_context_search_button));

        // add the sort mode group
        handle.setEnabled(false);
        handle.setGroupId(R.layout.actionbar_menu_sort_layout);
        // Each item id doubles as the sort type value passed to setSortType: 0 is basic, 2 is A to
        // Z and 1 is index.
        menu.add(0, 0, 0, R.string.allapps_sort_type_basic)
                .setIconResource(R.drawable.actionbar_allapps_arrange_icon_default)
                .setActionViewResource(R.drawable.actionbar_allapps_arrange_bg);
        menu.add(0, 2, 0, R.string.allapps_sort_type_atoz)
                .setIconResource(R.drawable.actionbar_allapps_arrange_icon_a2z)
                .setActionViewResource(R.drawable.actionbar_allapps_arrange_bg);
        menu.add(0, 1, 0, R.string.allapps_sort_type_index)
                .setIconResource(R.drawable.actionbar_allapps_arrange_icon_index)
                .setActionViewResource(R.drawable.actionbar_allapps_arrange_bg);

        return true;
    }

    @Override
    public boolean onSubMenuDismissed(ActionModeItem handle, Menu menu) {

        menu.findActionItem(0).setCheckable(true);
        menu.findActionItem(1).setCheckable(false);
        // Only the entry whose id equals Launcher.sortType stays visible; with sortType 2 only the
        // A to Z entry shows, and a value outside 0 to 2 hides all three.
        menu.findItem(0).setVisible(Launcher.sortType == 0);
        menu.findItem(1).setVisible(Launcher.sortType == 1);
        menu.findItem(2).setVisible(Launcher.sortType == 2);

        // The action bar is shown again only if the apps container exists.
        if (launcher.appsContainer != null)
            launcher.appsContainer.setActionBarShown(true, true);

        return true;
    }

	@Override
	public boolean onItemSelected(ActionModeItem handle, MenuItemImpl item) {
		// The item id is used unchanged as the sort type, so the ids added in onSubMenuSelected
		// must match the launcher's sort values.
		int sortMode = item.getItemId();
		
        launcher.setSortType(sortMode);
		return true;
	}

	@Override
	public boolean onItemDeselected(ActionModeItem handle, MenuItemImpl item) {
		// Returning false reports that deselection is not handled here.
		return false;
	}

    @Override
    public void onItemAdded(ActionModeItem handle) {
        // Clearing the handle matters elsewhere: LauncherAppsLoadedRunnable reloads the desktop
        // only while actionModeHandle is null.
        launcher.actionModeHandle = null;

        if (launcher.appsContainer != null) {
            launcher.appsContainer.setActionBarShown(false, true);
        }
    }

    @Override
    public void onItemRemoved(ActionModeItem handle) {
    }

    @Override
    public void onItemChanged(ActionModeItem handle) {
    }
}
