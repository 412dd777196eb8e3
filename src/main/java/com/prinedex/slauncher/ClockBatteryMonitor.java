/*
 * Tracks the battery percentage and wall-clock changes and pushes them to weakly held listeners.
 * initialize creates one instance and getInstance fetches it; a null app gets the no-op subclass
 * instead. The constructor reads the current level from the sticky battery broadcast and then
 * unregisters. Each receiver is registered only while the monitor is resumed and its own list
 * holds at least one live listener. That condition is recomputed on every add, remove, pause and
 * resume. Broadcasts arrive through BatteryReceiver and ClockReceiver and come back into
 * notifyBatteryLevel and notifyClock.
 */
package com.prinedex.slauncher;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

public class ClockBatteryMonitor {

	public static final String TAG = "ClockBatteryMonitor";
	/**
	 * Level reported until a real reading arrives, for example when no sticky battery broadcast
	 * exists yet.
	 */
	static private final int DEFAULT_BATTERY_LEVEL = 50;
	private static final int INVALID_LEVEL = -1;

	public static boolean debug = false;

	static private ClockBatteryMonitor instance = null;
	/**
	 * Throws until initialize has run; a later initialize call replaces the instance returned
	 * here.
	 */
	public static ClockBatteryMonitor getInstance() {
		if (instance == null) {
			throw new RuntimeException("ClockBatteryMonitor.initialize() must be called from Application.onCreate()");
		}
		return instance;
	}
	/**
	 * A null app yields the no-op monitor, whose listener and lifecycle methods do nothing.
	 */
	public static void initialize(Application app) {
		if (app != null) {
			instance = new ClockBatteryMonitor(app);
		} else {
			instance = new NullClockBatteryMonitor();
		}
	}

	public int getBatteryLevel() {
		return batteryLevel;
	}

	/**
	 * Builds a fresh Calendar on each call, so each notification carries the time at that moment.
	 */
	public Calendar getCalendar() {
		return Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
	}

	public void onPause() {
		if (debug) Log.d(TAG, "onPause()");
		// paused starts true, so neither receiver is registered before the first onResume.
		paused = true;
		updateBatteryReceiver();
		updateClockReceiver();
	}

	public void onResume() {
		if (debug) Log.d(TAG, "onResume()");
		paused = false;
		updateBatteryReceiver();
		updateClockReceiver();
		// Broadcasts are missed while paused, so listeners get the cached level and the current
		// time as soon as the monitor resumes.
		notifyBatteryLevel(batteryLevel);
		notifyClock(getCalendar());
	}

	public void addTimeChangeListener(TimeChangeListener listener) {
		if (debug) Log.d(TAG, "addTimeChangeListener(" + listener + ")");
		// Held weakly, so a listener with no other references drops out at the next prune. Adding
		// the same listener twice makes two entries, and one remove call clears both.
		clockListeners.add(new WeakReference<TimeChangeListener>(listener));
		updateClockReceiver();
	}
	public void removeTimeChangeListener(TimeChangeListener listener) {
		if (debug) Log.d(TAG, "removeTimeChangeListener(" + listener + ")");
		removeListener(clockListeners, listener);
		updateClockReceiver();
	}
	public void addBatteryLevelChangeListener(BatteryLevelListener listener) {
		if (debug) Log.d(TAG, "addBatteryLevelChangeListener(" + listener + ")");   
		batteryListeners.add(new WeakReference<BatteryLevelListener>(listener));
		updateBatteryReceiver();
	}
	public void removeBatteryLevelChangeListener(BatteryLevelListener listener) {
		if (debug) Log.d(TAG, "removeBatteryLevelChangeListener(" + listener + ")");
		removeListener(batteryListeners, listener);
		updateBatteryReceiver();
	}

	private final Context context;

	/**
	 * Raw list of WeakReference<BatteryLevelListener>; it stays null when the context is null.
	 */
	private LinkedList batteryListeners;
	private IntentFilter batteryFilter;

	private boolean paused = true,
	batteryReceiverRegistered = false,
	clockReceiverRegistered = false;
	/**
	 * Package-visible so BatteryReceiver can update it; it holds a percentage, starting at 50.
	 */
	int batteryLevel;
	/**
	 * Both receivers hold a back reference to this monitor and call into it.
	 */
	private final BroadcastReceiver batteryReceiver = new BatteryReceiver(this),
	clockReceiver = new ClockReceiver(this);

	/**
	 * Returns a percentage using integer division, e.g. level 45 of scale 200 gives 22. Returns -1
	 * for other actions such as power connected, for missing or invalid extras, or for no intent
	 * (no sticky battery broadcast yet).
	 */
	static int extractBatteryLevel(Intent batteryChangedIntent) {
		int batteryLevel = INVALID_LEVEL;
		if (batteryChangedIntent != null
				&& Intent.ACTION_BATTERY_CHANGED.equalsIgnoreCase(batteryChangedIntent.getAction())) {
			final int level = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			final int scale = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			if (level >= 0 && scale > 0) batteryLevel = level * 100 / scale;
		}
		return batteryLevel;
	}

	ClockBatteryMonitor(Context context) {
		if (debug) Log.d(TAG, "Created with " + context);
		this.context = context;
		this.batteryLevel = DEFAULT_BATTERY_LEVEL;

		// A null context, as in the no-op subclass, skips all setup and leaves the lists and
		// filters null.
		if (this.context != null) {
			this.batteryListeners = new LinkedList();
			this.batteryFilter = new IntentFilter();
			batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			batteryFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED"); // Intent.ACTION_POWER_CONNECTED
			batteryFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED"); // Intent.ACTION_POWER_DISCONNECTED

			// Capture mBatteryLevel with sticky intent
			final int level = extractBatteryLevel(this.context.registerReceiver(batteryReceiver, batteryFilter));
			if (level != INVALID_LEVEL) {
				batteryLevel = level;
				if (debug) Log.d(TAG, "initial mBatteryLevel : " + batteryLevel);
			}
			// The registration only served to read the sticky value; unregistering keeps
			// batteryReceiverRegistered false, which matches the real state.
			this.context.unregisterReceiver(batteryReceiver);

			this.clockListeners = new LinkedList();
			this.clockFilter = new IntentFilter();
			clockFilter.addAction(Intent.ACTION_DATE_CHANGED);
			clockFilter.addAction(Intent.ACTION_TIME_TICK);
			clockFilter.addAction(Intent.ACTION_TIME_CHANGED);
			clockFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		}
	}

	void notifyBatteryLevel(int level) {
		if (debug) Log.d(TAG, "notifyBatteryLevel(" + level + ")");
		// Cleared references are skipped here, not removed; pruneAndCount removes them.
		for (WeakReference<BatteryLevelListener> listener : (LinkedList<WeakReference<BatteryLevelListener>>) batteryListeners) {
			BatteryLevelListener notifyBatteryLevel = listener.get();
			if (notifyBatteryLevel != null) notifyBatteryLevel.onBatteryLevelChanged(level);
		}
	}

	void notifyClock(Calendar calendar) {
		if (debug) Log.d(TAG, "notifyClock(" + calendar + ")");
		for (WeakReference<TimeChangeListener> listener : (LinkedList<WeakReference<TimeChangeListener>>) clockListeners) {
			TimeChangeListener notifyClock = listener.get();
			// Each listener gets its own clone, so a listener that changes its Calendar cannot
			// affect the others.
			if (notifyClock != null) notifyClock.onTimeChanged((Calendar) calendar.clone());
		}
	}

	// Drops cleared references and returns the number of live listeners.
	private int pruneAndCount(LinkedList list) {
		Iterator r = list.iterator();
		while (r.hasNext()) {
			Object l = r.next();
			WeakReference w = (WeakReference) l;
			if (w.get() == null) {
				r.remove();
			}
		}
		return list.size();
	}

	/**
	 * Removes every entry whose referent is identical to child. Passing null removes references
	 * that are already cleared, which is how the receivers prune.
	 */
	private void removeListener(LinkedList list, ClockBatteryListener child) {
		Iterator r = list.iterator();
		while (r.hasNext()) {
			WeakReference<ClockBatteryListener> item = (WeakReference<ClockBatteryListener>) r.next();
			if (item.get() == child) r.remove();
		}
	}

	private void setBatteryReceiverRegistered(boolean on) {
		// Does nothing when already in the requested state, so register and unregister are never
		// called twice in a row.
		if (on != this.batteryReceiverRegistered) {
			if (on) {
				if (debug) Log.d(TAG, "registering mBatteryReceiver");
				context.registerReceiver(batteryReceiver, batteryFilter);
			} else {
				if (debug) Log.d(TAG, "unregistering mBatteryReceiver");
				context.unregisterReceiver(batteryReceiver);
			}
			this.batteryReceiverRegistered = on;
		}
	}

	private void setClockReceiverRegistered(boolean on) {
		if (on != this.clockReceiverRegistered) {
			if (on) {
				if (debug) Log.d(TAG, "registering mClockReceiver");
				context.registerReceiver(clockReceiver, clockFilter);
			} else {
				if (debug) Log.d(TAG, "unregistering mClockReceiver");
				context.unregisterReceiver(clockReceiver);
			}
			this.clockReceiverRegistered = on;
		}
	}

	private void updateBatteryReceiver() {
		// Example: with two live listeners and paused false, this registers; after onPause it
		// unregisters even though both listeners remain.
		setBatteryReceiverRegistered(pruneAndCount(batteryListeners) > 0 && !paused);
	}

	private void updateClockReceiver() {
		setClockReceiverRegistered(pruneAndCount(clockListeners) > 0 && !paused);
	}

	/**
	 * Raw list of WeakReference<TimeChangeListener>, created in the constructor only when a
	 * context exists.
	 */
	private LinkedList clockListeners;
	private IntentFilter clockFilter;
}
