package com.prinedex.slauncher.status;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Bluetooth on or off, following the adapter's ACTION_STATE_CHANGED. A device without an adapter
 * counts as off.
 */
public class BluetoothStatus extends BroadcastStatus {
    BluetoothStatus(Context context) {
        super(context, BluetoothAdapter.ACTION_STATE_CHANGED);
    }

    public boolean isEnabled() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (enabled) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
    }
}
