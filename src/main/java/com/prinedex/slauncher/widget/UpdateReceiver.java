package com.prinedex.slauncher.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Binds the search bar again when its configure screen announces new settings for its id
 * (HOMEWIDGET_UPDATE with extra homeWidgetId).
 */
class UpdateReceiver extends BroadcastReceiver {
    final SearchBarWidget widget;

    UpdateReceiver(SearchBarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final int widgetId = intent.getIntExtra("homeWidgetId", -1);
        if (widgetId > -1 && widgetId == widget.widgetId) {
            widget.bind(context, widgetId);
        }
    }
}
