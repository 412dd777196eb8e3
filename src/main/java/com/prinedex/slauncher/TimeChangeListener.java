/*
 * Callback that receives its own copy of the current calendar on each clock update.
 */
package com.prinedex.slauncher;

import java.util.Calendar;

public interface TimeChangeListener extends ClockBatteryListener {
	public void onTimeChanged(Calendar calendar);
}
