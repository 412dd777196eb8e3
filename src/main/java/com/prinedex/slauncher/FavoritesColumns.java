/*
 * Defines the column names shared by the favorites table, together with the integer codes stored
 * in its itemType and iconType columns. Extending BaseColumns adds the standard _ID and _COUNT
 * column names.
 */
package com.prinedex.slauncher;

import android.provider.BaseColumns;

public interface FavoritesColumns extends BaseColumns{

	public static final int ITEM_TYPE_APPLICATION = 0;
	public static final int ITEM_TYPE_SHORTCUT = 1;
	public static final String TITLE = "title";
	public static final String INTENT = "intent";
	public static final String ITEM_TYPE = "itemType";
	public static final String ICON_TYPE = "iconType";
	public static final int ICON_TYPE_RESOURCE = 0;
	public static final int ICON_TYPE_BITMAP = 1;
	public static final int ICON_TYPE_THEME = 2;
	public static final int ICON_TYPE_CUSTOM = 3;
	public static final String ICON_PACKAGE = "iconPackage";
	public static final String ICON_RESOURCE = "iconResource";
	public static final String ICON = "icon";
	public static final String CREATION_TIME = "ctime";	
}
