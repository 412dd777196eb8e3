package com.prinedex.slauncher;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;

/**
 * Edit menu dialog for either the workspace or all apps, chosen by the fromWorkspace argument.
 */
public class CreateAtomMenuDialog extends DialogFragment {

	MenuItemAdapter menuAdapter;

	/**
	 * Stored in the arguments bundle so a recreated fragment rebuilds the same list.
	 */
	public static CreateAtomMenuDialog newInstance(boolean workspace) {
		CreateAtomMenuDialog dialog = new CreateAtomMenuDialog();
		Bundle args = new Bundle();
		args.putBoolean("fromWorkspace", workspace);
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * Within each branch every second argument is a distinct power of two. List order does not
	 * follow those values: theme maker (1024) is fifth. Some entries reuse the same first argument
	 * and resources in both branches, such as manage apps (16) and system settings (5).
	 */
	public ArrayList<MenuItem> buildMenuItems(boolean workspace) {
		ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
		
		if (workspace) {
			menuItems.add(new MenuItem(MenuItemType.ITEMTYPE_ITEM,
					2,
					2,
					R.drawable.ic_add_74_default, R.string.menu_add, workspace));
			menuItems.add(new MenuItem(MenuItemType.ITEMTYPE_ITEM,
					24,
					4,
					R.drawable.ic_widget_settings_74_default,
					R.string.group_widgets, workspace));
			menuItems.add(new MenuItem(MenuItemType.ITEMTYPE_ITEM,
					6,
					8,
					R.drawable.ic_wallpaper_change_74_default, R.string.menu_wallpaper, workspace));
			menuItems.add(new MenuItem(MenuItemType.ITEMTYPE_ITEM,
					3,
					16,
					R.drawable.ic_themesettings_74_default, R.string.menu_theme_settings, workspace));
			menuItems.add(new MenuItem(MenuItemType.ITEMTYPE_ITEM,
					34,
					1024,
					R.drawable.btn_theme_maker, R.string.setting_theme_maker, workspace));
			menuItems.add(new MenuItem(MenuItemType.ITEMTYPE_ITEM,
					10,
					64,
					R.drawable.ic_homescreen_settings_74_default,
					R.string.menu_workspace_settings, workspace));
			menuItems.add(new MenuItem(MenuItemType.ITEMTYPE_ITEM,
					16,
					128,
					R.drawable.ic_manage_applications_74_default,
					R.string.menu_manage_apps, workspace));
			menuItems.add(new MenuItem(MenuItemType.ITEMTYPE_ITEM,
					4,
					256,
					R.drawable.ic_launcher_settings_74_default,
					R.string.menu_launcher_settings, workspace));
			menuItems.add(new MenuItem(MenuItemType.ITEMTYPE_ITEM,
					5,
					512,
					R.drawable.ic_system_settings_74_default,
					R.string.menu_settings, workspace));
		} else {
			menuItems.add(new MenuItem(MenuItemType.ITEMTYPE_ITEM,
					12,
					2,
					R.drawable.ic_allapps_edit_74_default,
					R.string.menu_allapps_edit, workspace));
			menuItems.add(new MenuItem(MenuItemType.ITEMTYPE_ITEM,
					13,
					4,
					R.drawable.ic_allapps_sort_74_default,
					R.string.menu_allapps_sort, workspace));
			menuItems.add(new MenuItem(MenuItemType.ITEMTYPE_ITEM,
					16,
					8,
					R.drawable.ic_manage_applications_74_default,
					R.string.menu_manage_apps, workspace));
			menuItems.add(new MenuItem(MenuItemType.ITEMTYPE_ITEM,
					18,
					16,
					R.drawable.ic_allapps_settings_74_default,
					R.string.menu_allapps_settings, workspace));
			menuItems.add(new MenuItem(MenuItemType.ITEMTYPE_ITEM,
					14,
					32,
					R.drawable.ic_launcher_settings_74_default,
					R.string.menu_launcher_settings, workspace));
			menuItems.add(new MenuItem(MenuItemType.ITEMTYPE_ITEM,
					17,
					64,
					R.drawable.ic_grid_settings_74_default,
					R.string.menu_allapps_grid_settings, workspace));
			menuItems.add(new MenuItem(MenuItemType.ITEMTYPE_ITEM,
					5,
					128,
					R.drawable.ic_system_settings_74_default,
					R.string.menu_settings, workspace));
		}
		
		return menuItems;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		boolean workspace = args.getBoolean("fromWorkspace");
		// -1 on a fresh dialog. After recreation, the adapter gets the value saved in
		// onSaveInstanceState.
		int checkedItems = -1;
		
		if (savedInstanceState != null) {
			checkedItems = savedInstanceState.getInt("checkedItems", -1);
		}

		DialogBuilder builder = new DialogBuilder(getActivity());

		ArrayList<MenuItem> menuItems = buildMenuItems(workspace);
		menuAdapter = new MenuItemAdapter(this, menuItems, workspace, checkedItems);

		builder.setTitle(workspace ? R.string.atom_menu_popup_workspace_edit_dialog_title
				: R.string.atom_menu_popup_allapps_edit_dialog_title);
		// No per-item listener is passed here. Only the OK button gets a listener.
		builder.setAdapter(menuAdapter, null);
		builder.setPositiveButton(getActivity().getResources()
				.getString(android.R.string.ok),
				new MenuConfirmListener(this, workspace));

		return builder.create();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Relies on onCreateDialog having already set menuAdapter.
		outState.putInt("checkedItems", menuAdapter.getCheckedItems());
		super.onSaveInstanceState(outState);
	}
}
