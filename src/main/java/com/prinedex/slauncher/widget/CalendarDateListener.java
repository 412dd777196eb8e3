/*
 * Forwards every time-change notification to the calendar widget's refreshDate, ignoring the
 * Calendar argument, so the widget works out the current date itself.
 */
package com.prinedex.slauncher.widget;

import com.prinedex.slauncher.TimeChangeListener;

import java.util.Calendar;

class CalendarDateListener implements TimeChangeListener {
    final CalendarWidget widget;
    
    CalendarDateListener(CalendarWidget cw) {
        widget = cw;
    }

    @Override
    public void onTimeChanged(Calendar calendar) {
        widget.refreshDate();
    }
}
