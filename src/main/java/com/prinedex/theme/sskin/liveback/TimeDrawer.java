/*
 * Base for time-drawing components that holds one Calendar. Subclasses call updateTime to load the
 * current clock, then read its fields through the getters, which report whatever moment was last
 * loaded.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;

import java.util.Calendar;

public abstract class TimeDrawer extends Component
{
	private Calendar calendar;

	public TimeDrawer(Context context, ComponentManager manager, Component parent) {
		super(context, manager, parent);
		calendar = Calendar.getInstance();
	}

	protected void updateTime() {
		calendar.setTimeInMillis( System.currentTimeMillis() );
	}
	
	protected Calendar getCalendar() {
		return calendar;
	}

	protected int getHour12() {
		// Calendar.HOUR gives 0 for both noon and midnight, so 12:30 PM reads as 0 and is turned
		// into 12.
		int hour12 = calendar.get( Calendar.HOUR );
		if (hour12 == 0)
			hour12 = 12;
		return hour12;
	}

	protected int getHourOfDay() {
		return calendar.get( Calendar.HOUR_OF_DAY );
	}

	protected int getMinute() {
		return calendar.get( Calendar.MINUTE );
	}

	protected int getSecond() {
		return calendar.get( Calendar.SECOND );
	}

	protected int getAmPm() {
		return calendar.get( Calendar.AM_PM );
	}

}
