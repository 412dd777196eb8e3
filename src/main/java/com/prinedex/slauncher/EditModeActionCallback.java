/*
 * Drives the action menu shown while apps in an AppsIndexedView are selected in edit mode.
 * onSubMenuSelected fills the menu with close and search buttons, a custom title and five
 * commands. onSubMenuDismissed enables and shows those items by zoom state and selection count.
 * onItemSelected runs the chosen command on the owner's selection, then reports the change in
 * selection size and refreshes the action bar or expands the action view.
 */
package com.prinedex.slauncher;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;

import java.util.List;

class EditModeActionCallback implements MenuCallback {
	/**
	 * Menu item ids, passed to subMenu.add and matched by the switch in onItemSelected.
	 */
	final static int ITEM_DELETE = 0;
	final static int ITEM_INFO = 1;
	final static int ITEM_HIDE = 2;
	final static int ITEM_MAKE_FOLDER = 3;
	final static int ITEM_SEND_HOME = 4;

	/**
	 * Alias of ITEM_DELETE, so both names refer to the same menu item.
	 */
	final static int ITEM_REMOVE = ITEM_DELETE;
	
	final AppsIndexedView owner;

	private View contentView;

	EditModeActionCallback(AppsIndexedView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onSubMenuSelected(ActionModeItem handle, Menu subMenu) {
		// The close and search buttons are added in this order and later looked up with
		// findActionItem(0) and findActionItem(1).
		subMenu.addActionItem(new ActionBarItem(subMenu, 0, 0, R.layout.actionbar_close_button_layout));
		subMenu.addActionItem(new ActionBarItem(subMenu, 0, 1, R.layout.actionbar_context_search_button));
		
        // The handle is made checkable here, which makes onItemSelected refresh the action bar
        // rather than expand the action view.
        handle.setCheckable(true);
        handle.setEnabled(false);
        handle.setSubtitle("Edit");

        LayoutInflater inflater = LayoutInflater.from(owner.getContext());
        View titleView = inflater.inflate(R.layout.actionbar_custom_title_layout, null);
		ImageView imageView = (ImageView) titleView.findViewById(R.id.actionbar_custom_title_image_view);
        imageView.setBackgroundDrawable(owner.launcher.getColorFilterProvider().getColorFilteredDrawable(R.drawable.actionbar_allapps_edit));

        handle.setCustomView(titleView);
        
        ColorFilterProvider tmpColorFilterProvider = owner.launcher.getColorFilterProvider();

        // All five commands are added to group 0, which onSubMenuDismissed hides as a whole when
        // nothing is selected.
        subMenu.add(0, ITEM_SEND_HOME, 0, "Send home").setIcon(
                tmpColorFilterProvider.getColorFilteredDrawable(R.drawable.ic_allapps_send_to_home));
        subMenu.add(0, ITEM_MAKE_FOLDER, 0, "Make folder").setIcon(
        		tmpColorFilterProvider.getColorFilteredDrawable(R.drawable.ic_allapps_make_folder));
        subMenu.add(0, ITEM_INFO, 0, R.string.info_target_label).setIcon(tmpColorFilterProvider
                .getColorFilteredDrawable(R.drawable.ic_allapps_info));
        subMenu.add(0, ITEM_DELETE, 0, R.string.delete_zone_label_workspace).setIcon(tmpColorFilterProvider
                .getColorFilteredDrawable(R.drawable.ic_allapps_delete));
        subMenu.add(0, ITEM_HIDE, 0, "Hide").setIcon(
        			tmpColorFilterProvider.getColorFilteredDrawable(R.drawable.ic_allapps_hide));

		return true;
	}
	
	@Override
	public boolean onSubMenuDismissed(ActionModeItem handle, Menu subMenu) {
		// While the parent container is zooming, the close and search buttons stay visible but are
		// disabled.
		final boolean zooming = ((AllAppsViewContainer) owner.getParent()).isZooming();
		
		final int count = owner.getSelectedCount();

		final boolean groupVisibility = count > 0;
		
		// Update the action items' state.
		subMenu.findActionItem(0).setVisible(true).setEnabled(!zooming);
		subMenu.findActionItem(1).setVisible(true).setEnabled(!zooming);

		subMenu.setGroupVisible(0, groupVisibility); // Group_0

		// Commands show only with at least one app selected. Info needs exactly one and Make
		// folder more than one, so with 3 selected, Delete and Make folder show and Info is
		// hidden. Hide and Send home follow the group alone.
		if (groupVisibility) {					
			subMenu.findItem(ITEM_DELETE).setVisible(true);
			subMenu.findItem(ITEM_INFO).setVisible(count == 1 ? true : false);
			subMenu.findItem(ITEM_MAKE_FOLDER).setVisible(count > 1 ? true : false);
		}
		
		return true;
	}
	
	@Override
	public boolean onItemSelected(ActionModeItem handle, MenuItemImpl item) {
		// The count before the command runs is needed to report the change in selection size
		// afterwards.
		final int oldCount = owner.getSelectedCount();
		
		switch (item.getItemId()) {
		case ITEM_MAKE_FOLDER:
			final List items = owner.selection.toList(); 
			if (items.size() > 0) {
				
				// If all selected apps share a container and make up that whole folder, a message
				// is shown instead and the selection is kept.
				if (AllAppsDragHelper.isSameContainer(items)) {
					final AppInfo itemSample = (AppInfo) items.get(0);						
					final FolderInfo folder = owner.findFolderById(itemSample.container);
					if (folder != null && folder.items.size() == items.size()) {
						owner.launcher.showFolderExistsMessage();
						return true;
					}
				}
				
				// items is a separate list built by toList, so clearing the selection first leaves
				// it intact for createFolder.
				owner.selection.clear();
				owner.createFolder(items);
				owner.launcher.getEditModeController().reset();
				owner.launcher.updateEditMode(false);
			} else {
				// An empty selection returns early, which skips the selection-state update below.
				return true;
			}
			break;
		case ITEM_HIDE:
			// Returns at once, so Hide skips the selection-state update and the action bar
			// refresh.
			owner.launcher.hideSelectedApps();
			return true;
		case ITEM_DELETE:
			// Delete needs at least one selected app; the list is taken before the selection is
			// cleared.
			if (oldCount >= 1) {
				owner.launcher.deleteApps(owner.selection.toList());
				owner.selection.clear();
				owner.launcher.getEditModeController().reset();
			}
			break;
		case ITEM_INFO:
			// Info acts only when exactly one app is selected.
			if (oldCount == 1) {
				owner.launcher.showAppInfo(owner.selection.get(0).componentName);
				owner.selection.clear();
				owner.launcher.getEditModeController().reset();
			}
			break;
		case ITEM_SEND_HOME:
			owner.selection.clear();
			owner.launcher.sendSelectedAppsToHome();
			owner.clearSelection();
			break;
		default:
			break;
		}
		
		// Update selection state.
		AllAppsDragHelper.updateSelectionState(owner.launcher.getSnowActionBarController(), oldCount, owner.selection.getSize(), true);
		
		// A checkable handle refreshes the action bar; otherwise the handle's action view is
		// expanded.
		if (handle.isCheckable()) {
			owner.launcher.getSnowActionBarController().refresh(true);
		} else {
			handle.expandActionView();
		}
		
		return true;
	}
	
	@Override
	public boolean onItemDeselected(ActionModeItem handle, MenuItemImpl item) {
		// Returning false means deselection is not handled here.
		return false;
	}

	@Override
	public void onItemAdded(ActionModeItem handle) {
		// Adding the handle turns off the owner's edit mode if it is on.
		if (owner.isEditMode()) {
			owner.setEditMode(false);
		}
	}

	@Override
	public void onItemRemoved(ActionModeItem handle) {
		// nothing to do
	}

	@Override
	public void onItemChanged(ActionModeItem handle) {
		// Any change to the handle drops the owner's selection.
		owner.clearSelection();
	}
}
