/*
 * Receives broadcasts for one analog clock. A home-widget update carrying this clock's id makes
 * the clock reload its setup through accept. Every broadcast, whatever its action, pushes the
 * shared calendar into the clock.
 */
package com.prinedex.slauncher.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinedex.slauncher.ClockBatteryMonitor;

class AnalogClockReceiver extends BroadcastReceiver {
	
	final AnalogClock clock;
	
	AnalogClockReceiver(AnalogClock clock) {
		this.clock = clock;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE".equals(intent.getAction())) {
			int widgetId = intent.getIntExtra("homeWidgetId", -1);
			if (widgetId == clock.widgetId) {
				clock.accept(clock.getContext(), clock.widgetId);
			}
		}
		
		// Update time.
		clock.setTime(ClockBatteryMonitor.getInstance().getCalendar());
	}
}
