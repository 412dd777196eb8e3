/*
 * A dialog fragment that lists launcher menu entries, for the workspace or for the app list, and
 * keeps which entries are checked as a bit mask across recreation. newInstance stores the branch
 * in the arguments. onCreateDialog builds the entries with buildMenuItems, restores their checked
 * flags from a saved mask, wraps them in a MenuItemAdapter and gives the OK button a
 * MenuOkClickListener that shares the same factory and adapter. onSaveInstanceState stores the
 * adapter's enabledMask, so it relies on onCreateDialog having set menuAdapter first.
 */
package com.prinedex.slauncher;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;

public class CreateAtomMenuDialog extends DialogFragment {

	MenuItemAdapter menuAdapter;
	/** The owner the rows and the OK button's listener read the activity and the menu from. */
	final MenuDialogFactory factory = new MenuDialogFactory();

	public static CreateAtomMenuDialog newInstance(boolean workspace) {
		CreateAtomMenuDialog dialog = new CreateAtomMenuDialog();
		Bundle args = new Bundle();
		args.putBoolean("fromWorkspace", workspace);
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * Within each branch every id is a distinct power of two. List order does not follow those
	 * values: theme maker (1024) is fifth. Needs the fragment attached, for the titles.
	 */
	public ArrayList<MenuEntry> buildMenuItems(boolean workspace) {
		// The factory fields are set before any entry is made, and every entry and the OK listener
		// share this one factory, so they all see the current activity and branch.
		factory.activity = getActivity();
		factory.workspace = workspace;
		ArrayList<MenuEntry> menuItems = new ArrayList<MenuEntry>();
		
		if (workspace) {
			// No workspace entry uses id 1 or 32, so those bits of a saved mask never match any
			// row.
			menuItems.add(new MenuEntry(factory, 2, R.drawable.ic_add_74_default, getActivity().getString(R.string.menu_add)));
			menuItems.add(new MenuEntry(factory, 4, R.drawable.ic_widget_settings_74_default, getActivity().getString(R.string.group_widgets)));
			menuItems.add(new MenuEntry(factory, 8, R.drawable.ic_wallpaper_change_74_default, getActivity().getString(R.string.menu_wallpaper)));
			menuItems.add(new MenuEntry(factory, 16, R.drawable.ic_themesettings_74_default, getActivity().getString(R.string.menu_theme_settings)));
			menuItems.add(new MenuEntry(factory, 1024, R.drawable.btn_theme_maker, getActivity().getString(R.string.setting_theme_maker)));
			menuItems.add(new MenuEntry(factory, 64, R.drawable.ic_homescreen_settings_74_default, getActivity().getString(R.string.menu_workspace_settings)));
			menuItems.add(new MenuEntry(factory, 128, R.drawable.ic_manage_applications_74_default, getActivity().getString(R.string.menu_manage_apps)));
			menuItems.add(new MenuEntry(factory, 256, R.drawable.ic_launcher_settings_74_default, getActivity().getString(R.string.menu_launcher_settings)));
			menuItems.add(new MenuEntry(factory, 512, R.drawable.ic_system_settings_74_default, getActivity().getString(R.string.menu_settings)));
		} else {
			// No entry in this branch uses id 1, so that bit of a saved mask never matches any
			// row.
			menuItems.add(new MenuEntry(factory, 2, R.drawable.ic_allapps_edit_74_default, getActivity().getString(R.string.menu_allapps_edit)));
			menuItems.add(new MenuEntry(factory, 4, R.drawable.ic_allapps_sort_74_default, getActivity().getString(R.string.menu_allapps_sort)));
			menuItems.add(new MenuEntry(factory, 8, R.drawable.ic_manage_applications_74_default, getActivity().getString(R.string.menu_manage_apps)));
			menuItems.add(new MenuEntry(factory, 16, R.drawable.ic_allapps_settings_74_default, getActivity().getString(R.string.menu_allapps_settings)));
			menuItems.add(new MenuEntry(factory, 32, R.drawable.ic_launcher_settings_74_default, getActivity().getString(R.string.menu_launcher_settings)));
			menuItems.add(new MenuEntry(factory, 64, R.drawable.ic_grid_settings_74_default, getActivity().getString(R.string.menu_allapps_grid_settings)));
			menuItems.add(new MenuEntry(factory, 128, R.drawable.ic_system_settings_74_default, getActivity().getString(R.string.menu_settings)));
		}
		
		return menuItems;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		boolean workspace = args.getBoolean("fromWorkspace");
		// -1 means no saved mask; the entries are then left with the checked state they were built
		// with.
		int checkedItems = -1;
		
		if (savedInstanceState != null) {
			checkedItems = savedInstanceState.getInt("checkedItems", -1);
		}

		DialogBuilder builder = new DialogBuilder(getActivity());

		ArrayList<MenuEntry> menuItems = buildMenuItems(workspace);
		if (checkedItems != -1) {
			for (MenuEntry entry : menuItems) {
				// Each entry is checked when its id bit is set in the mask; for example, a mask of
				// 6 (2 | 4) checks the first two entries and unchecks the rest.
				entry.checked = (checkedItems & entry.id) != 0;
			}
		}
		menuAdapter = new MenuItemAdapter(factory, getActivity(), menuItems, 5, null);

		builder.setTitle(workspace ? R.string.atom_menu_popup_workspace_edit_dialog_title
				: R.string.atom_menu_popup_allapps_edit_dialog_title);
		// No item click listener is passed here; the OK listener gets the adapter itself.
		builder.setAdapter(menuAdapter, null);
		builder.setPositiveButton(getActivity().getResources()
				.getString(android.R.string.ok),
				new MenuOkClickListener(factory, menuAdapter));

		Dialog dialog = builder.create();
		// The title count view is looked up after create, because the dialog's views exist only
		// from then on.
		menuAdapter.bindTitleCount((TextView) DialogBuilder.findView(dialog, R.id.title_count));
		return dialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The mask saved here is read back in onCreateDialog and matched against each entry id
		// with a bitwise AND.
		outState.putInt("checkedItems", menuAdapter.enabledMask());
		super.onSaveInstanceState(outState);
	}
}
