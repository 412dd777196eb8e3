/*
 * One shared broadcast receiver forwards system time events to the actioners registered in its
 * time and date lists. The first registration subscribes it to time zone change, time change and
 * minute tick broadcasts, and it unsubscribes once both lists are empty. Time actioners get
 * fireTimeCheck on a zone or clock change and fireTimeTick on each tick. Date actioners are called
 * only when today's month and day differ from lastDate, which then moves to today.
 */
package com.prinedex.theme.sskin.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.TimeZone;

/** Singleton receiver that forwards time and date changes to the registered actioners. */
class TriggerReceiver extends BroadcastReceiver {
	private ArrayList timeTriggers = new ArrayList();
	private ArrayList dateTriggers = new ArrayList();
	private static TriggerReceiver instance = null;
	private boolean registered = false;
	/**
	 * lastDate is set to today in the constructor, so broadcasts later on the same day do not
	 * notify the date actioners.
	 */
	private MonthDay lastDate = new MonthDay(this);
	private MonthDay currentDate = new MonthDay(this);

	private TriggerReceiver() {
		lastDate.updateToNow();
	}


	public static TriggerReceiver getInstance() {
		if ( instance == null )
			instance = new TriggerReceiver();
		return instance;
	}


	public void register( Context context, Actioner actioner, TimeDateTriggerType type ) {
		ArrayList triggers = type == TimeDateTriggerType.TRIGGER_TYPE_TIME ? timeTriggers : dateTriggers;
		// Duplicate registrations are ignored, but one actioner may sit in both lists.
		if ( !triggers.contains( actioner ) ) {
			triggers.add( actioner );

			// The receiver is registered once, with the Context from the first registration.
			if ( !registered ) {
				IntentFilter filter = new IntentFilter( Intent.ACTION_TIMEZONE_CHANGED );
				filter.addAction( Intent.ACTION_TIME_CHANGED );
				filter.addAction( Intent.ACTION_TIME_TICK );
				context.registerReceiver( this, filter );
				registered = true;
			}
		}
	}


	public void unregister( Context context, Actioner actioner, TimeDateTriggerType type ) {
		ArrayList triggers = type == TimeDateTriggerType.TRIGGER_TYPE_TIME ? timeTriggers : dateTriggers;
		if ( triggers.contains( actioner ) ) {
			triggers.remove( actioner );

			// The receiver is unregistered only when both lists are empty, using the Context
			// passed in this call.
			if ( timeTriggers.size() == 0 && dateTriggers.size() == 0 ) {
				context.unregisterReceiver( this );
				registered = false;
			}
		}
	}

	int getLastMonth() {
		return lastDate.month;
	}

	int getLastDay() {
		return lastDate.day;
	}

	@Override
	public void onReceive( Context context, Intent intent ) {
		if ( intent.getAction().equals( Intent.ACTION_TIMEZONE_CHANGED ) ) {
			if (timeTriggers.size() > 0) {
				// The "time-zone" extra names the new zone, and the Time is built in it.
				String tz = intent.getStringExtra( "time-zone" );
				Time time = new Time( TimeZone.getTimeZone( tz ).getID() );
				time.set( System.currentTimeMillis() );
				for ( Actioner actioner : (ArrayList<Actioner>) timeTriggers ) {
					actioner.fireTimeCheck(time);
				}
			}
			if (dateTriggers.size() > 0) {
				currentDate.updateToNow();
				// For example, if lastDate is 3/31 and it is now 4/1, each date actioner is called
				// with (4, 1), and further events on 4/1 do nothing.
				if (!lastDate.isSameDay(currentDate)) {
					for ( Actioner actioner : (ArrayList<Actioner>) dateTriggers ) {
						actioner.fireTouchMove(currentDate.month, currentDate.day);
					}
					lastDate.updateToNow();
				}
			}
		} else if ( intent.getAction().equals( Intent.ACTION_TIME_CHANGED ) ) {
			if (timeTriggers.size() > 0) {
				// Time() uses the default zone.
				Time time = new Time();
				time.set( System.currentTimeMillis() );
				for ( Actioner actioner : (ArrayList<Actioner>) timeTriggers ) {
					actioner.fireTimeCheck(time);
				}
			}
			if (dateTriggers.size() > 0) {
				currentDate.updateToNow();
				if (!lastDate.isSameDay(currentDate)) {
					for ( Actioner actioner : (ArrayList<Actioner>) dateTriggers ) {
						actioner.fireTouchMove(currentDate.month, currentDate.day);
					}
					lastDate.copyFrom(currentDate);
				}
			}
		} else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
			if (timeTriggers.size() > 0) {
				Time time = new Time();
				time.set( System.currentTimeMillis() );
				for ( Actioner actioner : (ArrayList<Actioner>) timeTriggers ) {
					actioner.fireTimeTick(time);
				}
			}
			if (dateTriggers.size() > 0) {
				currentDate.updateToNow();
				if ( !lastDate.isSameDay( currentDate ) ) {
					for ( Actioner actioner : (ArrayList<Actioner>) dateTriggers ) {
						// Tick broadcasts use fireTouchDown, while zone and clock changes use
						// fireTouchMove.
						actioner.fireTouchDown(currentDate.month, currentDate.day);
					}
					lastDate.copyFrom(currentDate);
				}
			}
		}
	}
}
