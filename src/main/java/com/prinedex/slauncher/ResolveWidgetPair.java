/*
 * Holds a ResolveInfo together with an AppWidgetProviderInfo in public mutable fields, so both can
 * be passed around as one value.
 */
package com.prinedex.slauncher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.ResolveInfo;

public class ResolveWidgetPair {
	public ResolveInfo resolveInfo;
	public AppWidgetProviderInfo widgetInfo;
	
	public ResolveWidgetPair(ResolveInfo backInfo, AppWidgetProviderInfo backWidgetInfo) {
		this.resolveInfo = backInfo;
		this.widgetInfo = backWidgetInfo;
	}
}
