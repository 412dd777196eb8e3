/*
 * Intent action and category strings that ShortcutHelper stamps onto shortcut intents and later
 * matches when handling them.
 */
package com.prinedex.slauncher;

public class ShortcutConstants {
	
	public static final String CATEGORY_SNOW = "com.prinedex.slauncher.shortcut.category.SNOW";
	
	public static final String ACTION_SHOW_ALLAPPS =
		"com.prinedex.slauncher.shortcut.action.SHOW_ALLAPPS";
	
	public static final String ACTION_OPEN_SWITCHER =
		"com.prinedex.slauncher.shortcut.action.OPEN_SWITCHER";
	
	public static final String ACTION_ADD_SHORTCUT_FULL =
		"com.prinedex.slauncher.shortcut.action.ADD_SHORTCUT_FULL";
}
