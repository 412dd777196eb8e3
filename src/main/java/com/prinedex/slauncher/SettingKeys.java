/*
 * Names the keys under which settings are stored in the shared preferences file "setting", and
 * opens that file. Keys are grouped by a dotted prefix such as workspace., allapps., hotseat.,
 * statusbar., double_tap. and help. Stored values are found only by the exact string, so changing
 * a constant's value leaves data saved under the old key unread.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingKeys {
	/**
	 * Belongs with the double_tap. keys declared further down under the same prefix.
	 */
	public static final String DOUBLE_TAP_EXECUTION_SHORTCUT_NAME = "double_tap.execution_shortcut_name";
	/**
	 * Keys sharing the long_press_allapps_icon. prefix: one for the gesture, and one each for an
	 * app, a shortcut and their names.
	 */
	public static final String LONG_PRESS_ALLAPPS_ICON_GESTURE = "long_press_allapps_icon.gesture";
	public static final String LONG_PRESS_ALLAPPS_ICON_EXECUTION_APP = "long_press_allapps_icon.execution_app";
	public static final String LONG_PRESS_ALLAPPS_ICON_EXECUTION_APP_NAME = "long_press_allapps_icon.execution_app_name";
	public static final String LONG_PRESS_ALLAPPS_ICON_EXECUTION_SHORTCUT = "long_press_allapps_icon.execution_shortcut";
	public static final String LONG_PRESS_ALLAPPS_ICON_EXECUTION_SHORTCUT_NAME = "long_press_allapps_icon.execution_shortcut_name";
	
    /**
     * Each pinned menu key is a separate entry from its unpinned counterpart, so both must be read
     * and written independently.
     */
    public static final String THEME_LOAD_OTHER_THEMES = "theme.load_other_themes";
    public static final String WORKSPACE_MENU_SETTINGS = "workspace.menu_workspace_settings";
    public static final String ALLAPPS_MENU_SETTINGS = "allapps.menu_allapps_settings";
    public static final String WORKSPACE_MENU_SETTINGS_PINNED = "workspace.menu_workspace_settings_pinned";
    public static final String ALLAPPS_MENU_SETTINGS_PINNED = "allapps.menu_allapps_settings_pinned";
    public static final String SEARCH_HISTORY = "search.history";
    public static final String HELP_DISMISSED = "help.dismissed";
    public static final String SPLASH_DISMISSED = "splash.dismissed";
    
	public static final String ALLAPPS_TRANSITION_EFFECT = "allapps.transition_effect";
	public static final String BADGE_COUNT_ENABLED = "badge.count.enabled";
    
    /**
     * The folder scroll key is paired with a help dismissal key under the help.folder.scroll
     * prefix.
     */
    public static final String FOLDERICON_SCROLL = "foldericon.scroll";
    public static final String HELP_FOLDER_SCROLL_DISMISSED = "help.folder.scroll.dismissed";

    // 폴더 아이콘의 스타일
    public static final String FOLDERICON_STYLE = "foldericon.style";
    
    public static final String ALLAPPS_TRAY_DONT_SHOW_ITEM_UNSELECTION = "allapps.tray.dont_show_item_unselection";
    /**
     * Workspace grid and page keys use the workspace. prefix, while the hotseat keys next to them
     * use hotseat.
     */
    public static final String WORKSPACE_CELLCOUNT_X = "workspace.cellcount_x";
    public static final String WORKSPACE_CELLCOUNT_Y = "workspace.cellcount_y";
    public static final String WORKSPACE_SCREENCOUNT = "workspace.screencount";
    public static final String WORKSPACE_SCREEN_DEFAULT = "workspace.screen_default";
	public static final String HOTSEAT_SCREENCOUNT = "hotseat.screencount";
	public static final String HOTSEAT_PAGE_LOOPING = "hotseat.page_looping";
    public static final String WORKSPACE_SNOW_WIDGET_TYPE = "workspace.snow_widget_type";

	
	/**
	 * Status bar keys all share the statusbar. prefix.
	 */
	public static final String STATUSBAR_GESTURE = "statusbar.gesture";
	public static final String STATUSBAR_GESTURE_TYPE = "statusbar.gesture_type";
	public static final String STATUSBAR_VISIBLE = "statusbar.visible";

	/**
	 * All-apps layout keys; the page looping key below shares the allapps. prefix.
	 */
	public static final String ALLAPPS_TYPE = "allapps.type";
	public static final String ALLAPPS_CELLCOUNT_X = "allapps.cellcount_x";
	public static final String ALLAPPS_CELLCOUNT_Y = "allapps.cellcount_y";

	public static final String ALLAPPS_PAGE_LOOPING = "allapps.page_looping";

    public static final String WORKSPACE_OPACITY = "workspace.opacity";
    public static final String WORKSPACE_LOOPING = "workspace.looping";
    public static final String WORKSPACE_WALLPAPER_SCROLLING = "workspace.wallpaper.scrolling";
	public static final String WORKSPACE_TRANSITION_EFFECT = "workspace.transition_effect";
    public static final String WORKSPACE_WALLPAPER_FILTER = "workspace.wallpaper_filter";    

    public static final String WORKSPACE_WALLPAPER_MODE = "workspace.wallpaper_mode";

    public static final String ORIENTATION_AUTO = "orientation.auto";

    /**
     * The double_tap. keys; DOUBLE_TAP_EXECUTION_SHORTCUT_NAME at the top of the class completes
     * this group.
     */
    public static final String DOUBLE_TAP_GESTURE = "double_tap.gesture";
    public static final String DOUBLE_TAP_EXECUTION_APP = "double_tap.execution_app";
   	public static final String DOUBLE_TAP_EXECUTION_APP_NAME = "double_tap.execution_app_name";
    public static final String DOUBLE_TAP_EXECUTION_SHORTCUT = "double_tap.execution_shortcut";

	/**
	 * MODE_MULTI_PROCESS makes Android recheck the file for changes made by other processes. The
	 * field is public and not final, so any caller can change the mode used by later
	 * getSettingsPreferences calls.
	 */
	public static int preferencesMode = Context.MODE_MULTI_PROCESS;

    /**
     * Opens the same file name as SettingsFile.SETTINGS_FILE_NAME, using whatever mode
     * preferencesMode holds at call time.
     */
    public static SharedPreferences getSettingsPreferences(Context context) {
    	return context.getSharedPreferences("setting", preferencesMode);
    }
}
