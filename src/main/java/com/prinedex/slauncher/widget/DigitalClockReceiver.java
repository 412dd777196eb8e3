/*
 * Broadcast receiver that makes a digital clock reload its setup through accept only for
 * home-widget update broadcasts whose homeWidgetId equals the clock's id; other actions are
 * ignored.
 */
package com.prinedex.slauncher.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DigitalClockReceiver extends BroadcastReceiver {
	
	final DigitalClock clock;
	
	DigitalClockReceiver(DigitalClock clock) {
		this.clock = clock;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE".equals(intent.getAction())) {
			int widgetId = intent.getIntExtra("homeWidgetId", -1);
			if (widgetId != clock.widgetId) {
				return;
			}
			clock.accept(clock.getContext(), clock.widgetId);
		}
	}
}
