/*
 * Holds a month and day pair, filled from the system clock and compared or copied by month and day
 * only.
 */
package com.prinedex.theme.sskin.action;

import java.util.Calendar;

class MonthDay {
	int month;
	int day;
	final TriggerReceiver owner;

	MonthDay(TriggerReceiver receiver) {
		owner = receiver;
	}


	@Override
	public String toString() {
		return String.format( "Month=%d Day=%d", Integer.valueOf(month), Integer.valueOf(day));
	}


	public void copyFrom( MonthDay md ) {
		this.month = md.month;
		this.day = md.day;
	}


	public boolean isSameDay( MonthDay md ) {
		return (this.month == md.month && this.day == md.day);
	}


	public void updateToNow() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis( System.currentTimeMillis() );

		// Calendar.MONTH counts from 0, so adding 1 gives 1–12, the same range DateTriggerItem
		// parses.
		month = calendar.get( Calendar.MONTH ) + 1;
		// Calendar.DATE is the day of the month.
		day = calendar.get( Calendar.DATE );
	}
}
