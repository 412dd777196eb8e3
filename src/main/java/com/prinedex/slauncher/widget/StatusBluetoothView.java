/*
 * Reports Bluetooth as 0 when the shared Bluetooth status is disabled and 1 when it is enabled.
 * setStatus passes getStatus() == 0 to setEnabled, so a disabled state requests enabling and an
 * enabled one requests disabling.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.prinedex.slauncher.status.BluetoothStatus;
import com.prinedex.slauncher.status.ServiceLocator;
import com.prinedex.slauncher.status.StatusSource;

/**
 * Bluetooth status widget.
 * 
 */
public class StatusBluetoothView extends AbstractStatusWidget {
	public StatusBluetoothView(Context context) {
		this(context, null);
	}

	public StatusBluetoothView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatusBluetoothView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prinedex.slauncher.widget.AbstractStatusWidget#getStatus()
	 */
	@Override
	public int getStatus() {
		if (((BluetoothStatus) getTargetStatus()).isEnabled()) {
			return 1;
		} else {
			return 0;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prinedex.slauncher.widget.AbstractStatusWidget#setStatus()
	 */
	@Override
	public void setStatus() {
		((BluetoothStatus) getTargetStatus()).setEnabled(getStatus() == 0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prinedex.slauncher.widget.AbstractStatusWidget#getTargetStatus()
	 */
	@Override
	public StatusSource getTargetStatus() {
		// Fetched through the ServiceLocator for this view's context on every call, including the
		// two inside setStatus, so no status reference is held.
		return ServiceLocator.getInstance(getContext()).getBluetoothStatus();
	}
}
