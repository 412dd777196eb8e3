/*
 * Drives periodic clock ticks to one TickListener while any registered UpdateToken holds a
 * positive count. Tokens add their counts to a shared total. When the total rises from zero, the
 * ticker loop, a battery broadcast receiver and the idle ramp start, and when it falls back to
 * zero they stop. The ramp slows ticks step by step after each idle delay, and onActivity restarts
 * that countdown and resets the pace. The ticker, ramp and reset runnables all read and write
 * mode, delay and interval on the scheduler's handler.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

import java.util.ArrayList;

public final class UpdateScheduler {

	TickListener listener = null;
	private static UpdateScheduler instance = null;
	private UpdateTicker updateTicker = new UpdateTicker(this);
	/**
	 * Sum of count over the registered tokens; ticking runs only while it is above zero.
	 */
	private int tokenCount = 0;
	private ArrayList tokens = new ArrayList();
	/**
	 * Bound to the Looper of the thread that builds the scheduler, so every posted runnable runs
	 * on that thread.
	 */
	Handler handler = new Handler();
	private Context context;
	private BroadcastReceiver batteryReceiver;

	private IntervalRamp intervalRamp;
	private static final int initialMode = 0;
	private static final int maxMode = 5;
	int mode = initialMode;
	private static final int idleDelay = 30000;
	int delay = idleDelay;
	private static final int normalInterval = 30;
	int interval = normalInterval;

	/**
	 * Passing a listener other than the current one disposes the old instance and builds a fresh
	 * one, so only the latest listener gets ticks.
	 */
	public static UpdateScheduler getInstance(TickListener listener) {
		if (instance == null) {
			instance = new UpdateScheduler();
			instance.listener = listener;
			instance.context = listener.getContext();
		} else if (instance.listener != listener) {
			instance.dispose();
			instance = new UpdateScheduler();
			instance.listener = listener;
			instance.context = listener.getContext();
		}
		return instance;
	}

	public void dispose() {
		tokens.clear();
		// The ticker is posted only while the total is positive, so its callbacks are removed only
		// then.
		if (tokenCount > 0)
			handler.removeCallbacks( updateTicker );
		stopUpdates();
		tokenCount = 0;
		listener = null;
		context = null;
	}

	public void registerToken(UpdateToken token) {
		if (token != null && !tokens.contains( token )) {
			tokens.add( token );
			token.owner = this;
			int oldCount = tokenCount;
			tokenCount += token.count;
			// A token registered with count 0 adds nothing and starts nothing until it is
			// incremented.
			if (oldCount == 0 && tokenCount > 0) {
				LivebackDebug.debugAction( "[registerUpdateToken]start("
						+ tokenCount + ")" );
				handler.post( updateTicker );
				startUpdates();
			}
		}
	}

	public void unregisterToken(UpdateToken token) {
		if (token != null && tokens.contains( token )) {
			tokens.remove( token );
			token.owner = null;
			int oldCount = tokenCount;
			tokenCount -= token.count;
			if (oldCount > 0 && tokenCount == 0) {
				LivebackDebug.debugAction( "[unregisterUpdateToken]stop" );
				handler.removeCallbacks( updateTicker );
				stopUpdates();
			}
		}
	}

	public void onTokenChanged(UpdateToken token, int count) {
		if (token != null && tokens.contains( token )) {
			int oldCount = tokenCount;
			// count is the token's old value, so removing it and adding the new one updates the
			// total; for example, a total of 3 with one token going from 1 to 2 gives 4.
			tokenCount -= count;
			tokenCount += token.count;
			if (oldCount == 0 && tokenCount > 0) {
				LivebackDebug.debugAction( "[onChange]start(" + tokenCount + ")" );
				handler.removeCallbacks( updateTicker );
				handler.post( updateTicker );
				startUpdates();
			} else if (oldCount > 0 && tokenCount == 0) {
				LivebackDebug.debugAction( "[onChange]stop" );
				handler.removeCallbacks( updateTicker );
				stopUpdates();
				// Pushes one last round of ticks so the listener shows the current time once
				// updates stop.
				notifyListener();
			}
		}
	}

	public void notifyListener() {
		if (listener != null) {
			listener.onHourTick();
			listener.onMinuteTick();
			listener.onSecondTick();
		}
	}

	public void onActivity() {
		if (mode != initialMode)
			handler.post( new IntervalReset(this) );
		// Cancelling and reposting the ramp restarts the full idle delay from this moment.
		handler.removeCallbacks( intervalRamp );
		handler.postDelayed( intervalRamp, delay );
	}

	private void startUpdates() {
		if (batteryReceiver == null) {
			batteryReceiver = new BatteryReceiver(this);
		}
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		context.registerReceiver( batteryReceiver, filter );
		if (intervalRamp == null) {
			intervalRamp = new IntervalRamp(this);
		}
		handler.postDelayed( intervalRamp, delay );
	}

	private void stopUpdates() {
		if (batteryReceiver != null) {
			context.unregisterReceiver( batteryReceiver );
			batteryReceiver = null;
		}
		if (intervalRamp != null) {
			handler.removeCallbacks( intervalRamp );
		}
	}

}
