package com.prinedex.slauncher;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.ContentValues;

/**
 * Represents a widget.
 */
class LauncherAppWidgetInfo extends ItemInfo {

	/**
	 * The appWidgetId value before an id is given.
	 */
	static final int NO_APP_WIDGET_ID = -1;
	
	/**
     * Identifier for this widget when talking with
     * {@link android.appwidget.AppWidgetManager}.
     */
    int appWidgetId = NO_APP_WIDGET_ID;

    /**
     * View that holds this widget.
     */
    AppWidgetHostView hostView = null;

    int minWidth = -1;
    int minHeight = -1;

    ComponentName componentName;
    
    /**
     * Both constructors set itemType 4 and flags 3, so keep them in step.
     */
    LauncherAppWidgetInfo(int appWidgetId) {
        itemType = Favorites.ITEM_TYPE_PROVIDER;
        this.appWidgetId = appWidgetId;
        flags = 3;
    }

    LauncherAppWidgetInfo(ComponentName componentName) {
        itemType = Favorites.ITEM_TYPE_PROVIDER;
        this.componentName = componentName;
        // Only this constructor resets the spans to -1. The id constructor leaves them as
        // inherited.
        spanX = -1;
        spanY = -1;
        flags = 3;
    }

    @Override
    void addToContentValues(ContentValues values) {
        super.addToContentValues(values);
        // Only appWidgetId is added. componentName, minWidth and minHeight are not stored.
        values.put("appWidgetId", appWidgetId);
    }

    @Override
    public String toString() {
        return "AppWidget(id=" + Integer.toString(appWidgetId) + ")";
    }

    @Override
    void onAddedToDatabase() {
        super.onAddedToDatabase();
        // The host view is cleared once the item has been stored.
        hostView = null;
    }
}
