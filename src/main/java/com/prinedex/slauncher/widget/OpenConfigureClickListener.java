/*
 * Starts the configure activity for a result with request code 100, passing on the widget id, type
 * and package that the calendar activity received. The result goes back to that calendar activity
 * under request code 100.
 */
package com.prinedex.slauncher.widget;

import android.content.Intent;
import android.view.View;

class OpenConfigureClickListener implements View.OnClickListener {
    final CalendarPagerAdapter adapter;
    
    OpenConfigureClickListener(CalendarPagerAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, CalendarConfigureActivity.class);
        intent.putExtra("homeWidgetId", adapter.activity.widgetId);
        intent.putExtra("homeWidgetType", adapter.activity.widgetType);
        intent.putExtra("homeWidgetPackage", adapter.activity.widgetPackage);
        adapter.activity.startActivityForResult(intent, 100);
    }
}
