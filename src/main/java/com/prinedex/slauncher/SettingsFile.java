/*
 * Holds the preferences file name, the same string SettingKeys opens.
 */
package com.prinedex.slauncher;

public class SettingsFile {
	public static final String SETTINGS_FILE_NAME = "setting";
}
