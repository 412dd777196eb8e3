/*
 * Holds the column keys, container and item-type codes, limits and content URIs of the launcher's
 * favorites table, on top of the columns inherited from FavoritesColumns and BaseColumns. The two
 * fixed URIs differ only in their notify query value. getContentUri builds the URI of a single row
 * from its id.
 */
package com.prinedex.slauncher;

import android.net.Uri;

public final class Favorites implements FavoritesColumns {

	public static final String CONTAINER_KEY = "container";
	public static final int CONTAINER_DESKTOP = -100;
	public static final int CONTAINER_HOTSEAT = -101;
	public static final int CONTAINER_NONE = -200;
	static final String SCREEN_KEY = "screen";
	static final String CELL_X_KEY = "cellX";
	static final String CELL_Y_KEY = "cellY";
	static final String SPAN_X_KEY = "spanX";
	static final String SPAN_Y_KEY = "spanY";
	static final String USER_SPAN_X_KEY = "userSpanX";
	static final String USER_SPAN_Y_KEY = "userSpanY";
	public static final String HIDDEN_KEY = "hidden";
	static final String URI_KEY = "uri";
	static final String DISPLAY_MODE_KEY = "displayMode";
	static final String APP_WIDGET_ID_KEY = "appWidgetId";
	@Deprecated
	static final String IS_SHORTCUT_KEY = "isShortcut";
	static final int MAX_GRID_VALUE = 98;
	public static final int DEFAULT_SCREEN_ID = 100;
	static final int MAX_SPAN_VALUE = 50;
	static final int CUSTOM_SCREEN_ID = 101;
	static final int ITEM_TYPE_LIVE_FOLDER = 2;
	static final int ITEM_TYPE_WIDGET = 3;
	public static final Uri CONTENT_URI =
			Uri.parse("content://com.prinedex.slauncher.settings/favorites?notify=true");
	public static final Uri CONTENT_URI_NO_NOTIFY =
			Uri.parse("content://com.prinedex.slauncher.settings/favorites?notify=false");
	static final int ITEM_TYPE_PROVIDER = 4;

	/**
	 * Appends the row id and then the notify flag. For example, id 7 with flag false ends in
	 * favorites/7?notify=false.
	 */
	static Uri getContentUri(long l, boolean flag) {
		return Uri.parse((new StringBuilder(
				"content://com.prinedex.slauncher.settings/favorites/")).append(
				l).append("?notify=").append(flag).toString());

	}

}
