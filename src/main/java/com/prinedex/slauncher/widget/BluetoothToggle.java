/*
 * Quick-setting toggle for Bluetooth: the state is 1 only when a default adapter exists and is
 * enabled, toggle hands the switch to BluetoothToggleTask off the main thread, and refresh shows
 * icon 1 for on and icon 0 otherwise.
 */
package com.prinedex.slauncher.widget;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

class BluetoothToggle extends QuickSettingToggle {

	final QuickSetting setting;
	
	BluetoothToggle(QuickSetting setting) {
		super(setting);
		this.setting = setting;
	}
	
	@Override
	public int getState() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		return bluetoothAdapter != null && bluetoothAdapter.isEnabled() ? 1 : 0;
	}
	
	@Override
	public void toggle() {
		final BluetoothAdapter bluetoothAdapter =
				BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			Log.d("QuickSetting", "No BluetoothAdapter");
			// On devices without Bluetooth the toggle does nothing beyond a debug log.
			return;
		}
		
		new BluetoothToggleTask(this, bluetoothAdapter).execute();
	}
	
	@Override
	public void refresh() {
		if (icons != null) {
			if (getState() == 1) {
				imageView.setImageDrawable(icons[1]);
			}
			else {
				imageView.setImageDrawable(icons[0]);
			}
		}
	}
}
