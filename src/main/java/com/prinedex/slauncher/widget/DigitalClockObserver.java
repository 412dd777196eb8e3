/*
 * Content observer that makes the digital clock re-read its 24-hour setting on each change,
 * delivered on the thread that constructed it.
 */
package com.prinedex.slauncher.widget;

import android.database.ContentObserver;
import android.os.Handler;

class DigitalClockObserver extends ContentObserver {

	final DigitalClock clock;
	
	public DigitalClockObserver(DigitalClock clock) {
		super(new Handler());
		this.clock = clock;
	}

	@Override
	public void onChange(boolean selfChange) {
		clock.update24HourMode();
	}
}
