/*
 * Defines action strings for broadcast intents, all but the last prefixed with this code's Java
 * package name. Sender and receiver must use the identical string for an intent to match.
 * WorkspaceBackupTask, for example, broadcasts ACTION_BACKUPMANAGER with a result extra of 10 or
 * 11.
 */
package com.prinedex.slauncher;

public class IntentActions {
    public static final String ACTION_REBIND_ALLAPPS = "com.prinedex.slauncher.intent.action.REBIND_ALLAPPS";
    
	public static final String ACTION_PREFERENCE_CHANGED = "com.prinedex.slauncher.intent.action.PREFERENCE_CHANGED";
	public static final String ACTION_THEME_APPLIED = "com.prinedex.slauncher.intent.action.THEME_APPLIED";

	public static final String ACTION_BACKUPMANAGER = "com.prinedex.slauncher.intent.action.BACKUPMANAGER";

	public static final String ACTION_RELOAD_LAUNCHER = "com.prinedex.slauncher.intent.action.RELOAD_LAUNCHER";
	public static final String ACTION_FINISH_LAUNCHER = "com.prinedex.slauncher.intent.action.FINISH_LAUNCHER";

	public static final String ACTION_BACKUP_PREFERENCE_RELOAD = "com.prinedex.slauncher.intent.action.BACKUP_PREFERENCE_RELOAD";
	public static final String ACTION_RELOAD_FAIL_LAUNCHER = "com.prinedex.slauncher.intent.action.RELOAD_FAIL_LAUNCHER";	
	public static final String ACTION_FINISH_SPLASH = "com.prinedex.slauncher.intent.action.FINISH_SPLASH";
	public static final String ACTION_UPDATE_SUMMARY = "com.prinedex.slauncher.intent.action.UPDATE_SUMMARY";	
	public static final String ACTION_PRESERVE_WALLPAPER_ON_DEFAULT_THEME_APPLY = "com.prinedex.slauncher.intent.action.PRESERVE_WALLPAPER_ON_DEFAULT_THEME_APPLY";

	public static final String ACTION_SHOW_SWITCHER = "com.prinedex.slauncher.intent.action.SHOW_SWITCHER";
	public static final String ACTION_HOMEWIDGET_UPDATE = "com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE";
	
	/**
	 * This action carries a different package prefix from the others, so it only matches receivers
	 * registered for this exact string.
	 */
	public static final String ACTION_SHOW_WIDGETMANAGER = "com.dlto.atom.launcher.intent.action.SHOW_WIDGETMANAGER";
}
