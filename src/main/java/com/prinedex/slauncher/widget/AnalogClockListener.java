/*
 * Forwards each time change it receives to the analog clock it was built with, passing the
 * Calendar through unchanged.
 */
package com.prinedex.slauncher.widget;

import com.prinedex.slauncher.TimeChangeListener;

import java.util.Calendar;

class AnalogClockListener implements TimeChangeListener {
	final AnalogClock clock;
	AnalogClockListener(AnalogClock clock) {
		this.clock = clock;
	}
	@Override
	public void onTimeChanged(Calendar calendar) {
		clock.setTime(calendar);
	}
}
