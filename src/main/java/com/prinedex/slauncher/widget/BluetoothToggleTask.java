/*
 * Runs the Bluetooth enable or disable call on an AsyncTask background thread, flipping whatever
 * state the adapter reports when the task runs rather than when it was queued.
 */
package com.prinedex.slauncher.widget;

import android.bluetooth.BluetoothAdapter;
import android.os.AsyncTask;

class BluetoothToggleTask extends AsyncTask<Void, Void, Void> {
	
	final BluetoothToggle owner;
	final BluetoothAdapter adapter;
	
	BluetoothToggleTask(BluetoothToggle owner, BluetoothAdapter adapter) {
		this.owner = owner;
		this.adapter = adapter;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		if (adapter.isEnabled()) {
			adapter.disable();
		}
		else {
			adapter.enable();
		}
		return null;
	}
}
