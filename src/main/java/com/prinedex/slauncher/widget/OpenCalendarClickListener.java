/*
 * Opens CalendarActivity for this widget and passes its id, its theme package and a type code: 53
 * when the widget uses the day style, otherwise 54. The calendar screen uses these to know which
 * widget it was opened from.
 */
package com.prinedex.slauncher.widget;

import android.content.Intent;
import android.view.View;

class OpenCalendarClickListener implements View.OnClickListener {
    final CalendarWidget widget;
    
    OpenCalendarClickListener(CalendarWidget widget) {
        this.widget = widget;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(widget.getContext(), CalendarActivity.class);
        intent.putExtra("homeWidgetId", widget.widgetId);
        intent.putExtra("homeWidgetType", widget.useDayStyle ? 53 : 54);
        intent.putExtra("homeWidgetPackage", widget.themePackage);
        widget.getContext().startActivity(intent);
    }
}
