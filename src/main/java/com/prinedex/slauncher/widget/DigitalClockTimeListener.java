/*
 * Forwards each time change reported to this TimeChangeListener to the digital clock, which
 * redraws from the given calendar.
 */
package com.prinedex.slauncher.widget;

import com.prinedex.slauncher.TimeChangeListener;

import java.util.Calendar;

class DigitalClockTimeListener implements TimeChangeListener {

	final DigitalClock clock;
	
	DigitalClockTimeListener(DigitalClock clock) {
		this.clock = clock;
	}
	
	@Override
	public void onTimeChanged(Calendar calendar) {
		clock.updateDisplay(calendar);
	}
}
