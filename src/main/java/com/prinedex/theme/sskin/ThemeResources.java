/*
 * Names theme resources as "type/name" strings, grouped into arrays for bulk use; as interface
 * fields, all are implicitly public static final.
 */
package com.prinedex.theme.sskin;

public interface ThemeResources {
	/**
	 * These two omit the modifiers but are still constants, and together they form
	 * mainMenuTextColorPaths.
	 */
	String mainMenuIconTextColor = "color/mainmenu_icon_text_color";
	String mainMenuIconTextShadowColor = "color/mainmenu_icon_text_shadow_color";

    /**
     * Bare name prefixes: unlike the paths below, they carry no "type/" part.
     */
    public static final String appIconPrefix            = "sskin_appicon_";
    public static final String appBackPrefix            = "sskin_appback_";
	public static final String systemIconBackPrefix 	= "system_iconback_";
	/**
	 * Example of the path form: "drawable/img_wallpaper" has type drawable and name img_wallpaper.
	 */
	public static final String wallpaperPath            = "drawable/img_wallpaper";
	
	/**
	 * Preview images in several variants: full, menu, thumbnail, wide thumbnail and workspace.
	 */
	public static final String themePreviewPath				= "drawable/theme_preview";
	public static final String themePreviewMenuPath			= "drawable/theme_preview_menu";
	public static final String themePreviewThumbnailPath	= "drawable/theme_preview_thumbnail";
	public static final String themePreviewThumbnailWidePath	= "drawable/theme_preview_thumbnail_wide";
	public static final String themePreviewWorkspacePath	= "drawable/theme_preview_workspace";
	public static final String mainMenuBgPath             = "drawable/mainmenu_bg";
	public static final String shortcutMainMenuBgPath   = "drawable/shortcut_mainmenu_bg";
	public static final String shortcutWorkspaceBgPath  = "drawable/shortcut_workspace_bg";
	public static final String menuSwitchApplicationsIconPath = "drawable/menu_switch_applications_icon";
	
	/**
	 * Page indicator states for the workspace; the three main menu ones below mirror them.
	 */
	public static final String pageIndicatorFocusWorkspacePath  = "drawable/pageindicator_focus_workspace";
	public static final String pageIndicatorNormalWorkspacePath = "drawable/pageindicator_normal_workspace";
	public static final String pageIndicatorMoreWorkspacePath   = "drawable/pageindicator_more_workspace";
	
	public static final String pageIndicatorFocusMainMenuPath   = "drawable/pageindicator_focus_mainmenu";
	public static final String pageIndicatorNormalMainMenuPath  = "drawable/pageindicator_normal_mainmenu";
	public static final String pageIndicatorMoreMainMenuPath    = "drawable/pageindicator_more_mainmenu";
	
	public static final String dockbarAppsBgPath  = "drawable/dockbar_apps_bg";
	public static final String dockbarMenuPath  = "drawable/dockbar_menu";
	public static final String dockbarEmptyPath  = "drawable/dockbar_empty";
	public static final String dockbarSeparatorPath  = "drawable/dockbar_separator";
	
	/**
	 * Normal and pressed pairs for the home, running and all buttons.
	 */
	public static final String allAppsHomeNormalPath = "drawable/allapps_home_normal";
	public static final String allAppsHomePressedPath = "drawable/allapps_home_pressed";
	
	public static final String allAppsRunningNormalPath = "drawable/allapps_running_normal";
	public static final String allAppsRunningPressedPath = "drawable/allapps_running_pressed";
	
	public static final String allAppsAllNormalPath = "drawable/allapps_all_normal";
	public static final String allAppsAllPressedPath = "drawable/allapps_all_pressed";
	
	public static final String folderTitleNormalPath = "drawable/folder_title_normal";
	public static final String folderTitlePressedPath = "drawable/folder_title_pressed";
	public static final String folderBodyPath = "drawable/folder_body";
	public static final String folderIconBgPath = "drawable/folder_icon_bg";
	
	
	/**
	 * Kept out of allDrawablePaths and grouped in shortcutIconPaths instead.
	 */
	public static final String shortcutIcon1Path        = "drawable/shortcut_icon_1";
	public static final String shortcutIcon2Path        = "drawable/shortcut_icon_2";
	public static final String shortcutIcon3Path        = "drawable/shortcut_icon_3";

	/**
	 * Thirty drawable paths, from wallpaperPath through folderIconBgPath; the color paths and
	 * shortcut icons are not included. The trailing comma is legal in a Java array initializer.
	 */
	public static final String[] allDrawablePaths = {
	    wallpaperPath,
	    themePreviewPath, 
	    themePreviewMenuPath, 
	    themePreviewThumbnailPath,
	    themePreviewThumbnailWidePath,
	    themePreviewWorkspacePath,
	    mainMenuBgPath,
	    shortcutMainMenuBgPath,
	    shortcutWorkspaceBgPath,
	    menuSwitchApplicationsIconPath,
	    pageIndicatorFocusWorkspacePath,
	    pageIndicatorNormalWorkspacePath,
	    pageIndicatorMoreWorkspacePath,
	    pageIndicatorFocusMainMenuPath,
	    pageIndicatorNormalMainMenuPath,
	    pageIndicatorMoreMainMenuPath,
	    dockbarAppsBgPath,
	    dockbarMenuPath,
	    dockbarEmptyPath,
	    dockbarSeparatorPath,
	    allAppsHomeNormalPath,
	    allAppsHomePressedPath,
	    allAppsRunningNormalPath,
	    allAppsRunningPressedPath,
	    allAppsAllNormalPath,
	    allAppsAllPressedPath,
	    folderTitleNormalPath,
	    folderTitlePressedPath,
	    folderBodyPath,
	    folderIconBgPath,
	};

	/**
	 * Holds the text color first and its shadow color second.
	 */
	public static final String[] mainMenuTextColorPaths = { mainMenuIconTextColor, mainMenuIconTextShadowColor };
	/**
	 * Lists the three shortcut icon paths in numeric order.
	 */
	public static final String[] shortcutIconPaths = new String[] {
		shortcutIcon1Path,
		shortcutIcon2Path,
		shortcutIcon3Path
	};
	
}
