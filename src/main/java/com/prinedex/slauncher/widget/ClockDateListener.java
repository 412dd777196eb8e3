/*
 * Passes each time-change notification, together with its Calendar, straight to the clock widget's
 * updateTime method.
 */
package com.prinedex.slauncher.widget;

import com.prinedex.slauncher.TimeChangeListener;

import java.util.Calendar;

class ClockDateListener implements TimeChangeListener {
   final ClockWidget widget;
   
   ClockDateListener(ClockWidget cw) {
       widget = cw;
   }

    @Override
    public void onTimeChanged(Calendar calendar) {
        widget.updateTime(calendar);
    }
}
