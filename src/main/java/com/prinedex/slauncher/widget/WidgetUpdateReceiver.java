/*
 * Listens for the home-widget update broadcast and reloads the calendar widget, calling accept
 * with its own context and id, only when the broadcast names this widget's id. A broadcast without
 * the id extra reads as -1 and is ignored unless the widget's own id is -1.
 */
package com.prinedex.slauncher.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WidgetUpdateReceiver extends BroadcastReceiver {
    final CalendarWidget widget;
    
    WidgetUpdateReceiver(CalendarWidget cw) {
        widget = cw;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE".equals(action)) {
            int widgetId = intent.getIntExtra("homeWidgetId", -1);
            if (widgetId == widget.widgetId) {
                widget.accept(widget.getContext(), widget.widgetId);
            }
        }
    }
}
