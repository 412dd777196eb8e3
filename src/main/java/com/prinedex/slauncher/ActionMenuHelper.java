package com.prinedex.slauncher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.provider.Settings;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.usersettings.AllAppsPreferenceFragment;
import com.prinedex.slauncher.usersettings.UserSettingsMainActivity;
import com.prinedex.slauncher.usersettings.WorkspacePreferenceFragment;
import com.prinedex.theme.ThemeSettingActivity;
import com.prinedex.theme.ThemeStore;

/**
 * The items of the launcher's menu bar: the home items and the all-apps items, each group shown in
 * its own screen. An item's id is its flag in the menu settings that MenuDialogFactory edits
 * ("workspace.menu_workspace_settings" and "allapps.menu_allapps_settings" with their "_pinned"
 * masks): an enabled item shows, a pinned one stays in view while the bar is closed.
 */
public class ActionMenuHelper {
	static final int GROUP_WORKSPACE = 1;
	static final int GROUP_ALLAPPS = 2;
	static final int GROUP_SORT = 3;

	static final int WORKSPACE_ADD = 2;
	static final int WORKSPACE_THEME_SETTINGS = 4;
	static final int WORKSPACE_LAUNCHER_SETTINGS = 8;
	static final int WORKSPACE_SYSTEM_SETTINGS = 16;
	static final int WORKSPACE_WALLPAPER = 32;
	static final int WORKSPACE_LIVEBACK = 64;
	static final int WORKSPACE_THEME_SHOP = 128;
	static final int WORKSPACE_GRID_SETTINGS = 256;
	static final int WORKSPACE_HOME_SETTINGS = 512;
	static final int WORKSPACE_AUTO_ROTATION = 1024;

	static final int ALLAPPS_EDIT = 2;
	static final int ALLAPPS_SORT = 4;
	static final int ALLAPPS_LAUNCHER_SETTINGS = 8;
	static final int ALLAPPS_MARKET = 16;
	static final int ALLAPPS_MANAGE_APPS = 32;
	static final int ALLAPPS_GRID_SETTINGS = 64;
	static final int ALLAPPS_SETTINGS = 128;
	static final int ALLAPPS_THEME_SHOP = 256;
	static final int ALLAPPS_SEARCH = 512;

	/** The stored masks when nothing was chosen yet: add, theme settings, launcher and system settings. */
	static final int DEFAULT_WORKSPACE_MENU = 30;
	/** Search, edit, sort and all-apps settings. */
	static final int DEFAULT_ALLAPPS_MENU = 646;

	/** Id, title and icon of each home item, in the order of the bar. */
	private static final int[][] WORKSPACE_ITEMS = {
		{ WORKSPACE_ADD, R.string.menu_add, R.drawable.ic_add },
		{ WORKSPACE_THEME_SETTINGS, R.string.menu_theme_settings, R.drawable.ic_themesettings },
		{ WORKSPACE_THEME_SHOP, R.string.menu_theme_shop, R.drawable.ic_themeshop },
		{ WORKSPACE_LAUNCHER_SETTINGS, R.string.menu_launcher_settings, R.drawable.ic_launcher_settings },
		{ WORKSPACE_SYSTEM_SETTINGS, R.string.menu_settings, R.drawable.ic_system_settings },
		{ WORKSPACE_WALLPAPER, R.string.menu_wallpaper, R.drawable.ic_wallpaper_change },
		{ WORKSPACE_LIVEBACK, R.string.menu_liveback_settings, R.drawable.ic_liveback_on },
		{ WORKSPACE_GRID_SETTINGS, R.string.menu_workspace_grid_settings, R.drawable.ic_grid_settings },
		{ WORKSPACE_HOME_SETTINGS, R.string.menu_workspace_settings, R.drawable.ic_homescreen_settings },
		{ WORKSPACE_AUTO_ROTATION, R.string.menu_screen_auto_orientation, R.drawable.ic_screen_auto_rotation_on },
	};

	/** Id, title and icon of each all-apps item, in the order of the bar. */
	private static final int[][] ALLAPPS_ITEMS = {
		{ ALLAPPS_SEARCH, R.string.menu_search, R.drawable.ic_menuselect_search },
		{ ALLAPPS_EDIT, R.string.menu_allapps_edit, R.drawable.ic_allapps_edit },
		{ ALLAPPS_SORT, R.string.menu_allapps_sort, R.drawable.ic_allapps_sort },
		{ ALLAPPS_LAUNCHER_SETTINGS, R.string.menu_launcher_settings, R.drawable.ic_launcher_settings },
		{ ALLAPPS_MARKET, R.string.menu_market, R.drawable.ic_playstore },
		{ ALLAPPS_GRID_SETTINGS, R.string.menu_allapps_grid_settings, R.drawable.ic_grid_settings },
		{ ALLAPPS_MANAGE_APPS, R.string.menu_manage_apps, R.drawable.ic_manage_applications },
		{ ALLAPPS_SETTINGS, R.string.menu_allapps_settings, R.drawable.ic_allapps_settings },
		{ ALLAPPS_THEME_SHOP, R.string.menu_theme_shop, R.drawable.ic_themeshop },
	};

	/**
	 * The sort types of the apps screen (Launcher.sortType, the ids of LauncherActionModeCallback's
	 * sort items): basic 0, A to Z 2, index 1.
	 */
	private static final int[][] SORT_ITEMS = {
		{ 0, R.string.allapps_sort_type_basic, R.drawable.actionbar_allapps_arrange_icon_default },
		{ 2, R.string.allapps_sort_type_atoz, R.drawable.actionbar_allapps_arrange_icon_a2z },
		{ 1, R.string.allapps_sort_type_index, R.drawable.actionbar_allapps_arrange_icon_index },
	};

	/**
	 * Adds the home and the all-apps items to menu. In the launcher (fromLauncher) the sort item
	 * is a submenu of the sort types; elsewhere (the settings' preview of the bar) it is a plain
	 * item.
	 */
	public static void populateMenu(Context context, Menu menu, boolean fromLauncher) {
		for (int i = 0; i < WORKSPACE_ITEMS.length; i++) {
			int[] def = WORKSPACE_ITEMS[i];
			menu.add(GROUP_WORKSPACE, def[0], i, def[1])
					.setIconResource(def[2])
					.setColorFilterEnabled(true);
		}
		for (int i = 0; i < ALLAPPS_ITEMS.length; i++) {
			int[] def = ALLAPPS_ITEMS[i];
			if (fromLauncher && def[0] == ALLAPPS_SORT) {
				BadgedView sortMenu = menu.addSubMenu(GROUP_ALLAPPS, def[0], i, def[1]).setIcon(def[2]);
				sortMenu.getInfo().setColorFilterEnabled(true);
				for (int j = 0; j < SORT_ITEMS.length; j++) {
					int[] sort = SORT_ITEMS[j];
					sortMenu.add(GROUP_SORT, sort[0], j, sort[1]).setIconResource(sort[2]);
				}
			} else {
				menu.add(GROUP_ALLAPPS, def[0], i, def[1])
						.setIconResource(def[2])
						.setColorFilterEnabled(true);
			}
		}
	}

	/**
	 * Shows the items of one screen (the all-apps items when allApps, else the home items) as far
	 * as the menu settings enable them, and expands the pinned ones. The launcher (fromLauncher)
	 * reads the settings it holds; elsewhere the stored settings are read.
	 */
	public static void updateMenuState(Context context, Menu menu, boolean allApps, boolean fromLauncher) {
		final int enabled;
		final int pinned;
		if (fromLauncher) {
			enabled = allApps ? Launcher.allAppsMenuSettings : Launcher.workspaceMenuSettings;
			pinned = allApps ? Launcher.allAppsMenuPinned : Launcher.workspaceMenuPinned;
		} else {
			SharedPreferences prefs = SettingKeys.getSettingsPreferences(context);
			enabled = allApps
					? prefs.getInt(SettingKeys.ALLAPPS_MENU_SETTINGS, DEFAULT_ALLAPPS_MENU)
					: prefs.getInt(SettingKeys.WORKSPACE_MENU_SETTINGS, DEFAULT_WORKSPACE_MENU);
			pinned = allApps
					? prefs.getInt(SettingKeys.ALLAPPS_MENU_SETTINGS_PINNED, 0)
					: prefs.getInt(SettingKeys.WORKSPACE_MENU_SETTINGS_PINNED, 0);
		}
		final int shownGroup = allApps ? GROUP_ALLAPPS : GROUP_WORKSPACE;

		final int count = menu.size();
		for (int i = 0; i < count; i++) {
			MenuItemImpl item = menu.getItem(i);
			if (item.getGroupId() == shownGroup) {
				item.setVisible((enabled & item.getItemId()) != 0);
				item.setExpanded((pinned & item.getItemId()) != 0);
			} else {
				item.setVisible(false);
			}
		}
	}

	/**
	 * Runs the launcher's menu item; false for an item that is not one of these (or whose submenu
	 * is what it opens).
	 */
	public static boolean onMenuItemSelected(Launcher launcher, MenuItemImpl item) {
		switch (item.getGroupId()) {
			case GROUP_WORKSPACE:
				return onWorkspaceItemSelected(launcher, item.getItemId());
			case GROUP_ALLAPPS:
				return onAllAppsItemSelected(launcher, item.getItemId());
			case GROUP_SORT:
				launcher.setSortType(item.getItemId());
				return true;
		}
		return false;
	}

	private static boolean onWorkspaceItemSelected(Launcher launcher, int id) {
		switch (id) {
			case WORKSPACE_ADD:
				// Launcher's dialog 1 is AddItemDialog for the home screen.
				launcher.showDialog(Launcher.DIALOG_ADD_ITEM);
				return true;
			case WORKSPACE_THEME_SETTINGS:
				launcher.startActivitySafely(new Intent(launcher, ThemeSettingActivity.class), "Launcher");
				return true;
			case WORKSPACE_THEME_SHOP:
				launcher.startActivitySafely(new Intent(launcher, ThemeStore.class), "Launcher");
				return true;
			case WORKSPACE_LAUNCHER_SETTINGS:
				launcher.startActivitySafely(new Intent(launcher, UserSettingsMainActivity.class), "Launcher");
				return true;
			case WORKSPACE_SYSTEM_SETTINGS:
				launcher.showSettings();
				return true;
			case WORKSPACE_WALLPAPER:
				launcher.showWallpaperChooser(true);
				return true;
			case WORKSPACE_LIVEBACK: {
				SharedPreferences prefs = ColorFilterProvider.getResourcePrefs(launcher);
				boolean on = prefs.getBoolean("theme.liveback_on", false);
				prefs.edit().putBoolean("theme.liveback_on", !on).commit();
				UserSettingsMainActivity.sendPreferenceChanged(launcher);
				return true;
			}
			case WORKSPACE_GRID_SETTINGS:
				LauncherGridDialog.newInstance(true).show(launcher.getFragmentManager(), "LauncherGridDialog");
				return true;
			case WORKSPACE_HOME_SETTINGS:
				launcher.startActivitySafely(settingsIntent(launcher, WorkspacePreferenceFragment.class.getName()), "Launcher");
				return true;
			case WORKSPACE_AUTO_ROTATION: {
				SharedPreferences prefs = SettingKeys.getSettingsPreferences(launcher);
				boolean auto = !prefs.getBoolean(SettingKeys.ORIENTATION_AUTO,
						LauncherApplication.isDefaultAutoOrientation());
				prefs.edit().putBoolean(SettingKeys.ORIENTATION_AUTO, auto).commit();
				LauncherApplication.setAutoOrientation(launcher, auto);
				return true;
			}
		}
		return false;
	}

	private static boolean onAllAppsItemSelected(Launcher launcher, int id) {
		switch (id) {
			case ALLAPPS_SEARCH:
				launcher.onSearchRequested();
				return true;
			case ALLAPPS_EDIT:
				launcher.setEditMode(true);
				return true;
			case ALLAPPS_LAUNCHER_SETTINGS:
				launcher.startActivitySafely(new Intent(launcher, UserSettingsMainActivity.class), "Launcher");
				return true;
			case ALLAPPS_MARKET:
				launcher.startActivitySafely(
						Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MARKET), "Launcher");
				return true;
			case ALLAPPS_MANAGE_APPS:
				launcher.startActivitySafely(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), "Launcher");
				return true;
			case ALLAPPS_GRID_SETTINGS:
				LauncherGridDialog.newInstance(false).show(launcher.getFragmentManager(), "LauncherGridDialog");
				return true;
			case ALLAPPS_SETTINGS:
				launcher.startActivitySafely(settingsIntent(launcher, AllAppsPreferenceFragment.class.getName()), "Launcher");
				return true;
			case ALLAPPS_THEME_SHOP:
				launcher.startActivitySafely(new Intent(launcher, ThemeStore.class), "Launcher");
				return true;
		}
		// The sort item opens its submenu.
		return false;
	}

	/**
	 * The launcher settings opened at one of their screens.
	 */
	private static Intent settingsIntent(Context context, String fragment) {
		Intent intent = new Intent(context, UserSettingsMainActivity.class);
		intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment);
		return intent;
	}
}
