/*
 * Describes a home widget item with itemType 50 and flags 3, built either from a provider
 * component (spans set to -1) or from an existing widget id. Saving adds appWidgetId to the base
 * class's content values, and adding the item to the database drops any cached host view.
 */
package com.prinedex.slauncher;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.ContentValues;

class HomeWidgetInfo extends ItemInfo {
	static final int NO_ID = -1;

	int appWidgetId = NO_ID;
	int minWidth = -1;
	int minHeight = -1;
	AppWidgetHostView hostView = null;
	boolean installed = false;
	int previewResId;
	ComponentName providerComponent;
	ComponentName configureComponent;

	HomeWidgetInfo(ComponentName component) {
		// 50 is the home widget item type
		this.itemType = 50;
		this.providerComponent = component;
		this.spanX = -1;
		this.spanY = -1;
		this.flags = 3;
	}

	HomeWidgetInfo(int appWidgetId) {
		this.itemType = 50;
		this.appWidgetId = appWidgetId;
		this.flags = 3;
	}

	@Override
	void addToContentValues(ContentValues values) {
		super.addToContentValues(values);
		values.put("appWidgetId", appWidgetId);
	}

	@Override
	public String toString() {
		return "HomeWidget(id=" + Integer.toString(appWidgetId) + ")";
	}

	@Override
	void onAddedToDatabase() {
		super.onAddedToDatabase();
		hostView = null;
	}
}
