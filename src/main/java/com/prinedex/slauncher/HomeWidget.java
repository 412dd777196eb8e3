/*
 * Describes a widget offered for the home screen. It is built from a provider's info, from a
 * HomeWidgetInfo record, or as a copy of another HomeWidget. Size minima, preview and icon
 * resources come from the source, and configured starts false unless it is copied or taken from
 * the record's installed flag.
 */
package com.prinedex.slauncher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.os.Parcelable;

class HomeWidget extends WidgetItem {
	boolean configured;

	public HomeWidget(AppWidgetProviderInfo info, String configurationComponent, Parcelable configurationData) {
		configured = false;
		this.itemType = 50;
		this.providerInfo = info;
		this.component = info.provider;
		this.minWidth = info.minWidth;
		this.minHeight = info.minHeight;
		this.minResizeWidth = info.minResizeWidth;
		this.minResizeHeight = info.minResizeHeight;
		this.previewImage = info.previewImage;
		this.icon = info.icon;

		// Label and configuration data are kept only as a pair; if either argument is null, both
		// fields stay null.
		if ((configurationComponent != null) && (configurationData != null)) {
			this.label = configurationComponent;
			this.configData = configurationData;
		}
	}

	/**
	 * This source has no resize minima and no provider info, so the resize minima repeat minWidth
	 * and minHeight, and providerInfo is null.
	 */
	public HomeWidget(HomeWidgetInfo info) {
		configured = false;
		this.itemType = info.itemType;
		this.providerInfo = null;
		this.component = info.providerComponent;
		this.minWidth = info.minWidth;
		this.minHeight = info.minHeight;
		this.minResizeWidth = info.minWidth;
		this.minResizeHeight = info.minHeight;
		this.previewImage = info.previewResId;
		this.configured = info.installed;
	}

	/**
	 * Copies field values; providerInfo, hostView and configData are references shared with the
	 * source, not copies.
	 */
	public HomeWidget(HomeWidget widgetInfo) {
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
		this.configured = widgetInfo.configured;
	}

	AppWidgetProviderInfo providerInfo;
	AppWidgetHostView hostView;
	String label;
	Parcelable configData;
	
	int minWidth;
	int minHeight;
	int minResizeWidth;
	int minResizeHeight;
	int previewImage;
	int icon;

	@Override
	public String toString() {
		return "HomeWidget: " + this.component.toShortString();
	}
}
