/*
 * Describes a widget provider as an item. It is built from the platform's provider info or copied
 * from another Widget. It carries the provider's size minima, preview and icon resources, plus an
 * optional label and configuration data.
 */
package com.prinedex.slauncher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.os.Parcelable;

class Widget extends WidgetItem {

	/**
	 * Set by the first constructor, or shared with the Widget being copied.
	 */
	AppWidgetProviderInfo providerInfo;
	AppWidgetHostView hostView;
	Parcelable configData;
	String label;
	
	int minWidth;
	int minHeight;
	int minResizeWidth;
	int minResizeHeight;
	int previewImage;
	int icon;

	public Widget(AppWidgetProviderInfo info, String configurationComponent, Parcelable configurationData) {
		this.itemType = Favorites.ITEM_TYPE_PROVIDER;
		this.providerInfo = info;
		this.component = info.provider;
		this.minWidth = info.minWidth;
		this.minHeight = info.minHeight;
		this.minResizeWidth = info.minResizeWidth;
		this.minResizeHeight = info.minResizeHeight;
		this.previewImage = info.previewImage;
		this.icon = info.icon;

		// Label and configuration data are kept only as a pair; if either argument is null, both
		// stay null.
		if ((configurationComponent != null) && (configurationData != null)) {
			this.label = configurationComponent;
			this.configData = configurationData;
		}
	}

	/**
	 * Copies field values; providerInfo, hostView and configData are shared references, not
	 * copies.
	 */
	public Widget(Widget widgetInfo) {
		this.minWidth = widgetInfo.minWidth;
		this.minHeight = widgetInfo.minHeight;
		this.minResizeWidth = widgetInfo.minResizeWidth;
		this.minResizeHeight = widgetInfo.minResizeHeight;
		this.previewImage = widgetInfo.previewImage;
		this.icon = widgetInfo.icon;
		this.providerInfo = widgetInfo.providerInfo;
		this.hostView = widgetInfo.hostView;
		this.label = widgetInfo.label;
		this.configData = widgetInfo.configData;
		this.component = widgetInfo.component;
		this.itemType = widgetInfo.itemType;
		this.spanX = widgetInfo.spanX;
		this.spanY = widgetInfo.spanY;
		this.minSpanX = widgetInfo.minSpanX;
		this.minSpanY = widgetInfo.minSpanY;
	}

	@Override
	public String toString() {
		return "Widget: " + this.component.toShortString();
	}
}
