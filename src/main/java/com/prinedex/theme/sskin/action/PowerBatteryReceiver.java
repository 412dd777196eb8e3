/*
 * A single shared broadcast receiver that relays battery-changed broadcasts to Actioners as power
 * and battery state changes. Actioners join one of two lists through register. The receiver
 * subscribes to the system broadcast when the first one joins and unsubscribes once both lists are
 * empty. onReceive compares the new plug state and charge percentage with the last values seen,
 * and calls fireStateChanged on the listed Actioners only when one changes.
 */
package com.prinedex.theme.sskin.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PowerBatteryReceiver extends BroadcastReceiver {
	private List powerTriggers = new ArrayList();
	private List batteryTriggers = new ArrayList();
	/**
	 * Ensures one system subscription serves both lists.
	 */
	private boolean registered = false;
	
	//Track battery state so triggers only fire when it changes.
	private boolean powerConnected = false;
	/**
	 * -1 never equals a computed percentage, so the first valid broadcast always fires battery
	 * triggers.
	 */
	private int batteryLevel = -1;
	
	private PowerBatteryReceiver() {
	}
	
	public static PowerBatteryReceiver getInstance() {
		if (instance == null) {
			instance = new PowerBatteryReceiver();
		}
		
		return instance;
	}
	
	public void register(Context context, Actioner actioner, TriggerType type) {
		List triggers = (type == TriggerType.TRIGGER_TYPE_POWER) ? powerTriggers : batteryTriggers;
		
		if (!triggers.contains(actioner)) {
			triggers.add(actioner);
			if (!registered) {
				// ACTION_BATTERY_CHANGED is a sticky broadcast, so the current state arrives soon
				// after registering.
				context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				registered = true;
			}
		}
	}
	
	public void unregister(Context context, Actioner actioner, TriggerType type) {
		List triggers = (type == TriggerType.TRIGGER_TYPE_POWER) ? powerTriggers : batteryTriggers;
		
		if (triggers.contains(actioner)) {
			triggers.remove(actioner);
			if (powerTriggers.size() == 0 && batteryTriggers.size() == 0) {
				// Unsubscribes only once both lists are empty, since the one subscription serves
				// both.
				context.unregisterReceiver(this);
				registered = false;
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (powerTriggers.size() > 0) {
			int status = intent.getIntExtra("plugged", -1);
			// Plugged values 1 and 2 count as connected; any other value, including the -1 default
			// for a missing extra, counts as disconnected.
			boolean current = (status == 1) | (status == 2);
			if (powerConnected != current) {
				powerConnected = current;
				Iterator iter = powerTriggers.iterator();
				while (iter.hasNext()) {
					Actioner actioner = (Actioner)iter.next();
					String state = powerConnected ? "powerConnected" : "powerDisconnected";
					actioner.fireStateChanged(state);
				}
			}
			 
		}
		
		if (batteryTriggers.size() > 0) {
			int level = intent.getIntExtra("level", -1);
			int scale = intent.getIntExtra("scale", -1);
			if (level >= 0 && scale > 0) {
				// Example: level 45 with scale 50 gives 45 * 100 / 50 = 90; the checks above skip
				// missing extras and a zero scale.
				int current = level * 100 / scale;
				if (batteryLevel != current) {
					batteryLevel = current;
					Iterator iter = batteryTriggers.iterator();
					while (iter.hasNext()) {
						Actioner actioner = (Actioner)iter.next();
						// The percentage is stored in each Actioner's extras under "battery"
						// before its battery triggers fire.
						actioner.putExtra("battery", current);
						actioner.fireStateChanged("battery");
					}
				}
			}
		}

	
	}

	private static PowerBatteryReceiver instance;
}
