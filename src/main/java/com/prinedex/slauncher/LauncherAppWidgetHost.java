/*
 * Widget host that wraps each widget it creates in a LauncherAppWidgetHostView and drops the views
 * it tracks once it stops listening.
 */
package com.prinedex.slauncher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class LauncherAppWidgetHost extends AppWidgetHost {
    public LauncherAppWidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId,
            AppWidgetProviderInfo appWidget) {
        return new LauncherAppWidgetHostView(context);
    }
    
    @Override
    public void stopListening() {
    	super.stopListening();
    	// Clears the tracked views only after super.stopListening() has run.
    	clearViews();
    }
}
