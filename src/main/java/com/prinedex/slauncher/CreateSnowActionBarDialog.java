/*
 * Builds the row lists for the launcher's menu-editing dialog and shows them in a dialog fragment.
 * One list is for the workspace menu and one for the all-apps menu. newInstance stores the
 * workspace flag in the arguments, and onCreateDialog reads it back. onCreateDialog then builds
 * the rows with createMenuItems, wraps them in a ShortcutItemAdapter together with any restored
 * checked and pinned values, and wires the OK button to a MenuOkClickListener over the shared
 * factory. getShortcutItems reuses the workspace list, adds four extra entries, and filters out
 * rows that cannot serve as shortcuts. createMenuItems also writes the workspace flag into this
 * fragment and into the factory.
 */
package com.prinedex.slauncher;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;

public class CreateSnowActionBarDialog extends DialogFragment {
	
	/**
	 * Created in onCreateDialog and read again by onSaveInstanceState, so saving state depends on
	 * the dialog having been built first.
	 */
	ShortcutItemAdapter adapter;
	/**
	 * Overwritten by every createMenuItems call, including the call inside getShortcutItems that
	 * always passes true, so it holds the flag of the most recently built list rather than
	 * necessarily the fragment argument.
	 */
	boolean fromWorkspace;
	/** The owner the rows and the OK button's listener read the activity and the menu from. */
	final MenuDialogFactory factory = new MenuDialogFactory();

    /**
     * The flag goes into the arguments Bundle, which the framework keeps when it recreates the
     * fragment; a fragment made with the plain constructor has null arguments, and onCreateDialog
     * would then throw.
     */
    public static CreateSnowActionBarDialog newInstance(boolean fromWorkspace) {        

    	CreateSnowActionBarDialog frag = new CreateSnowActionBarDialog();
        Bundle args = new Bundle();
        args.putBoolean("fromWorkspace", fromWorkspace);
        frag.setArguments(args);
        return frag;
    }

	/**
	 * Rows appear in the order they are added, and category titles sit directly before the items
	 * they head. Within each branch, the third constructor argument of every item row is a
	 * distinct power of two, from 2 up to 524288 in the workspace branch; category titles use 0
	 * there. Besides returning the list, this sets this.fromWorkspace and factory.workspace.
	 */
	public ArrayList<ShortcutMenuEntry> createMenuItems(boolean fromWorkspace) {
		this.fromWorkspace = fromWorkspace;
		factory.workspace = fromWorkspace;
		ArrayList<ShortcutMenuEntry> items = new ArrayList<ShortcutMenuEntry>();

		if (fromWorkspace) {
			// Category titles carry no icon (-1) and a null action, and that null action is what
			// getShortcutItems uses to drop them.
			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_CATEGORY_TITLE,
					0,
					-1,
					R.string.atom_menu_category_decorate, null, -1, -1, -1));

			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					32,
					R.drawable.ic_wallpaper_change_74_default,
					R.string.menu_wallpaper,
					"com.prinedex.slauncher.shortcut.action.WALLPAPER_CHANGE",
					R.string.atom_shortcut_wallpaper,
					R.drawable.ic_shortcut_wallpaper_change, -1));

			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					4,
					R.drawable.ic_themesettings_74_default,
					R.string.menu_theme_settings,
					"com.prinedex.slauncher.shortcut.action.THEME_SETTINGS",
					R.string.atom_shortcut_theme_settings,
					R.drawable.ic_shortcut_themesettings, -1));

			items.add(new ShortcutMenuEntry(this, ItemType.ITEMTYPE_ITEM,
					2, R.drawable.ic_add_74_default,
					R.string.menu_add,
					"com.prinedex.slauncher.shortcut.action.ADD",
					R.string.atom_shortcut_add, R.drawable.ic_shortcut_add, -1));
			
			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					8192,
					R.drawable.ic_open_switcher_74_default,
					R.string.menu_open_switcher,
					"com.prinedex.slauncher.shortcut.action.OPEN_SWITCHER",
					R.string.atom_shortcut_manage_screens,
					R.drawable.ic_shortcut_open_switcher, -1));

			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_CATEGORY_TITLE,
					0,
					-1,
					R.string.atom_menu_category_settings, null, -1, -1, -1));

			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					8,
					R.drawable.ic_launcher_settings_74_default,
					R.string.menu_launcher_settings,
					"com.prinedex.slauncher.shortcut.action.LAUNCHER_SETTINGS",
					R.string.atom_shortcut_launcher_settings,
					R.drawable.ic_shortcut_launcher_settings, -1));

			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					512,
					R.drawable.ic_homescreen_settings_74_default,
					R.string.menu_workspace_settings,
					"com.prinedex.slauncher.shortcut.action.HOMESCREEN_SETTINGS",
					R.string.atom_shortcut_home_settings,
					R.drawable.ic_shortcut_homescreen_settings, -1));

			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					256,
					R.drawable.ic_grid_settings_74_default,
					R.string.menu_workspace_grid_settings,
					"com.prinedex.slauncher.shortcut.action.GRID_SETTINGS",
					R.string.atom_shortcut_grid_settings,
					R.drawable.ic_shortcut_grid_settings, -1));
			
			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					16,
					R.drawable.ic_system_settings_74_default,
					R.string.menu_settings,
					"com.prinedex.slauncher.shortcut.action.SYSTEM_SETTINGS",
					R.string.atom_shortcut_system_settings,
					R.drawable.ic_shortcut_system_settings, -1));

			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_CATEGORY_TITLE,
					0,
					-1,
					R.string.atom_menu_category_1x1_widget, null, -1, -1, -1));

			// Flash, auto-rotation and liveback are the only workspace rows that pass a second
			// shortcut drawable instead of -1 in the last slot.
			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					2048,
					R.drawable.ic_flash_on_74_default,
					R.string.menu_flash,
					"com.prinedex.slauncher.shortcut.action.FLASH",
					R.string.atom_shortcut_flash,
					R.drawable.ic_shortcut_flash_off,
					R.drawable.ic_shortcut_flash_on));
			
			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					4096,
					R.drawable.ic_task_killer_74_default,
					R.string.menu_task_killer,
					"com.prinedex.slauncher.shortcut.action.TASK_KILLER",
					R.string.atom_shortcut_cleaner,
					R.drawable.ic_shortcut_task_killer_bg, -1));
			
			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					1024,
					R.drawable.ic_screen_auto_rotation_on_74_default,
					R.string.menu_screen_auto_orientation,
					"com.prinedex.slauncher.shortcut.action.AUTO_ROTATION",
					R.string.atom_shortcut_rotation,
					R.drawable.ic_shortcut_screen_auto_rotation_off,
					R.drawable.ic_shortcut_screen_auto_rotation_on));
			
			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					64,
					R.drawable.ic_liveback_on_74_default,
					R.string.menu_liveback_settings,
					"com.prinedex.slauncher.shortcut.action.LIVEBACK",
					R.string.atom_shortcut_live_theme,
					R.drawable.ic_shortcut_liveback_off,
					R.drawable.ic_shortcut_liveback_on));

			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_CATEGORY_TITLE,
					0,
					-1,
					R.string.atom_menu_category_move_screen, null, -1, -1, -1));

			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					16384,
					R.drawable.ic_show_allapps_74_default,
					R.string.menu_show_allapps,
					"com.prinedex.slauncher.shortcut.action.SHOW_ALLAPPS",
					R.string.atom_shortcut_allapps,
					R.drawable.ic_shortcut_show_allapps, -1));

			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					131072,
					R.drawable.ic_move_to_default_home_74_default,
					R.string.menu_move_to_default_home,
					"com.prinedex.slauncher.shortcut.action.MOVE_TO_DEFAULT_HOME",
					R.string.atom_shortcut_default_screen,
					R.drawable.ic_shortcut_move_to_default_home, -1));

			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					32768,
					R.drawable.ic_show_notification_74_default,
					R.string.menu_show_notification,
					"com.prinedex.slauncher.shortcut.action.SHOW_NOTIFICATION",
					R.string.atom_shortcut_show_notification,
					R.drawable.ic_shortcut_show_notification, -1));

			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					524288,
					R.drawable.ic_recent_apps_74_default,
					R.string.menu_recent_apps,
					"com.prinedex.slauncher.shortcut.action.RECENT_APPS",
					R.string.atom_shortcut_recent,
					R.drawable.ic_shortcut_recent_apps, -1));

			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					65536,
					R.drawable.ic_manage_applications_74_default,
					R.string.menu_manage_apps,
					"com.prinedex.slauncher.shortcut.action.APPLICATION_SETTINGS",
					R.string.atom_shortcut_app_mananger,
					R.drawable.ic_shortcut_manage_applications, -1));
		} else {
			// The all-apps rows have no category titles and every action is null, and only the
			// first two pass the trailing true. Their numbers reuse values from the workspace
			// branch for different rows; for example, 512 is search here but home-screen settings
			// there.
			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					512,
					R.drawable.ic_allapps_search_default,
					R.string.menu_search, null,
					-1, -1, -1, true));
			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					2,
					R.drawable.ic_allapps_edit_74_default,
					R.string.menu_allapps_edit,
					null,
					-1, -1, -1, true));
			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					4,
					R.drawable.ic_allapps_sort_74_default,
					R.string.menu_allapps_sort, null,
					-1, -1, -1));
			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					8,
					R.drawable.ic_launcher_settings_74_default,
					R.string.menu_launcher_settings, null,
					-1, -1, -1));
			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					64,
					R.drawable.ic_grid_settings_74_default,
					R.string.menu_allapps_grid_settings, null,
					-1, -1, -1));
			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					32,
					R.drawable.ic_manage_applications_74_default,
					R.string.menu_manage_apps, null,
					-1, -1, -1));
			items.add(new ShortcutMenuEntry(
					this,
					ItemType.ITEMTYPE_ITEM,
					128,
					R.drawable.ic_allapps_settings_74_default,
					R.string.menu_allapps_settings, null,
					-1, -1, -1));

		}

		return items;
	}
	
	/**
	 * Four fixed entries come first, followed by the workspace list with titles and six listed
	 * actions removed. With the current rows the workspace list has 4 titles and 17 items, and 5
	 * of those items match the drop list, so the result is 4 + 12 = 16 entries.
	 */
	public ArrayList<ShortcutMenuEntry> getShortcutItems() {
		
		final ArrayList<ShortcutMenuEntry> baseItems = new ArrayList<ShortcutMenuEntry>();

		// These four entries use -1 as their number and have non-null actions that are not on the
		// drop list, so they always survive the filter below.
		baseItems.add(new ShortcutMenuEntry(this,
				ItemType.ITEMTYPE_ITEM,
				-1,
				R.drawable.ic_none,
				R.string.atom_shortcut_none,
				"com.prinedex.slauncher.shortcut.action.NONE",
				-1, -1, -1, true));

		baseItems.add(new ShortcutMenuEntry(this,
				ItemType.ITEMTYPE_ITEM,
				-1,
				R.drawable.ic_hide_statusbar,
				R.string.atom_shortcut_hide_statusbar,
				"com.prinedex.slauncher.shortcut.action.HIDE_STATUSBAR",
				-1, -1, -1, true));
       
		baseItems.add(new ShortcutMenuEntry(this,
				ItemType.ITEMTYPE_ITEM,
				-1,
				R.drawable.ic_show_statusbar,
				R.string.atom_shortcut_show_statusbar,
				"com.prinedex.slauncher.shortcut.action.SHOW_STATUSBAR",
				-1, -1, -1, true));
       
		baseItems.add(new ShortcutMenuEntry(this,
				ItemType.ITEMTYPE_ITEM,
				-1,
				R.drawable.ic_show_hiddendock,
				R.string.atom_shortcut_show_hiddendock,
				"com.prinedex.slauncher.shortcut.action.SHOW_HIDDEN_DOCK",
				-1, -1, -1, true));

		// Calling createMenuItems(true) here sets fromWorkspace and factory.workspace to true as a
		// side effect, even when the open dialog shows the all-apps list.
		baseItems.addAll(createMenuItems(true));

		// category titles and actions not usable as shortcuts are dropped
		ArrayList<ShortcutMenuEntry> toberemoved = new ArrayList<ShortcutMenuEntry>();
		// Matches are collected into a separate list first and removed after the loop, because
		// removing from baseItems while the for-each iterates over it would throw
		// ConcurrentModificationException.
		for (ShortcutMenuEntry item : baseItems) {
			String action = item.action;
			if (action != null) {
				boolean remove = false;
				if (action.equals("com.prinedex.slauncher.shortcut.action.FLASH")) {
					remove = true;
				} else if (action.equals("com.prinedex.slauncher.shortcut.action.AUTO_ROTATION")) {
					remove = true;
				} else if (action.equals("com.prinedex.slauncher.shortcut.action.LIVEBACK")) {
					remove = true;
				} else if (action.equals("com.prinedex.slauncher.shortcut.action.TASK_KILLER")) {
					remove = true;
				} else if (action.equals("com.prinedex.slauncher.shortcut.action.THEME_SHOP")) {
					remove = true;
				} else if (action.equals("com.prinedex.slauncher.shortcut.action.GRID_SETTINGS")) {
					remove = true;
				}
				if (remove) {
					toberemoved.add(item);
				}
			} else {
				toberemoved.add(item);
			}
		}

		for (ShortcutMenuEntry item : toberemoved) {
			// remove(Object) drops the first element equal to item, so each collected entry is
			// removed once.
			baseItems.remove(item);
		}
		return baseItems;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Requires the arguments set by newInstance; without them getArguments() is null and this
		// line throws.
		boolean fromWorkspace = getArguments().getBoolean("fromWorkspace");

		final DialogBuilder builder = new DialogBuilder(getActivity());

		// -1 is used both when there is no saved state and when a key is missing from it.
		int checkedItems = -1;
		int pinnedItems = -1;
		if (savedInstanceState != null) {
			checkedItems = savedInstanceState.getInt("checkedItems", -1);
			pinnedItems = savedInstanceState.getInt("pinnedItems", -1);
		}
		// The factory must know the activity before the OK listener uses it; createMenuItems,
		// called in the adapter arguments, fills in factory.workspace during the same step.
		factory.activity = getActivity();
		adapter = new ShortcutItemAdapter(
				this,
				getActivity(), createMenuItems(fromWorkspace), 5,
				null, fromWorkspace, checkedItems, pinnedItems);

		builder.setTitle(fromWorkspace ? R.string.snowmenu_edit_title : R.string.allapps_menu_edit_title);
		builder.setAdapter(adapter, null);
		builder.setPositiveButton(
				getActivity().getResources().getString(android.R.string.ok),
				new MenuOkClickListener(factory, adapter)
		);
		
		Dialog dialog = builder.create();
		// The title-count view is looked up in the built dialog, so this can only run after
		// create().
		adapter.bindTitleCount((TextView) DialogBuilder.findView(dialog, R.id.title_count));
		return dialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the adapter's current values under the same keys onCreateDialog reads, so a
		// recreated dialog restarts with the same checked and pinned state.
		outState.putInt("checkedItems", adapter.getCheckedItems());
		outState.putInt("pinnedItems", adapter.getPinnedItems());

		super.onSaveInstanceState(outState);
	}
}
