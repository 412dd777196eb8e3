/*
 * A single shared receiver that turns screen on and off broadcasts into "screenOn" and "screenOff"
 * state changes for every registered Actioner. It subscribes to the system when its list grows to
 * one entry and unsubscribes when the list empties.
 */
package com.prinedex.theme.sskin.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ScreenReceiver extends BroadcastReceiver {
	private List screenTriggers = new ArrayList();
	
	public static ScreenReceiver getInstance() {
		if (instance == null) {
			instance = new ScreenReceiver();
		}
		
		return instance;
	}
	
	public void register(Context context, Actioner actioner) {
		if (!screenTriggers.contains(actioner)) {
			screenTriggers.add(actioner);
			// A size of one right after adding means this is the first Actioner, so the system
			// subscription is made only once.
			if (screenTriggers.size() == 1){
				IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				context.registerReceiver(this, filter);
			}
		}
	}

	public void unregister(Context context, Actioner actioner) {
		if (screenTriggers.contains(actioner)) {
			screenTriggers.remove(actioner);
			if (screenTriggers.size() == 0) {
				context.unregisterReceiver(this);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (screenTriggers.size() <= 0) {
			return;
		}
		
		String action = intent.getAction();
		// The filter admits only the two screen actions, so anything other than screen-on is
		// treated as screen-off.
		String state = action.equals(Intent.ACTION_SCREEN_ON) ? "screenOn" : "screenOff";
		Iterator iter = screenTriggers.iterator();
		while (iter.hasNext()) {
			Actioner actioner = (Actioner)iter.next();
			actioner.fireStateChanged(state);
		}
	}

	private static ScreenReceiver instance;
	private ScreenReceiver() {
		super();
	}
}
