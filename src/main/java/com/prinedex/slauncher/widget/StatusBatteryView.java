/*
 * Turns the shared battery status into one of seven image indices: 6 while charging, otherwise a
 * bucket by charge level. The view has no click behavior and setStatus does nothing, so it only
 * displays.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.prinedex.slauncher.status.BatteryStatus;
import com.prinedex.slauncher.status.ServiceLocator;
import com.prinedex.slauncher.status.StatusSource;

/**
 * Battery status widget to display battery level.
 * 
 */
public class StatusBatteryView extends AbstractStatusWidget {
	public StatusBatteryView(Context context) {
		this(context, null);
	}

	public StatusBatteryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatusBatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void setupClickBehavior() {
		// empty
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prinedex.slauncher.widget.AbstractStatusWidget#getStatus()
	 */
	@Override
	public int getStatus() {
		// Charging takes precedence over the level. Otherwise 86 to 100 gives 5, 70 to 85 gives 4,
		// 50 to 69 gives 3, 33 to 49 gives 2, 15 to 32 gives 1, and 14 or less gives 0. A level of
		// 50, for example, lands on 3.
		final int batteryLevel = ((BatteryStatus) getTargetStatus()).getLevel();
		if (((BatteryStatus) getTargetStatus()).isCharging()) {
			// charging
			return 6;
		}

		if (batteryLevel > 85) {
			return 5;
		}
		if (batteryLevel > 69) {
			return 4;
		}
		if (batteryLevel > 49) {
			return 3;
		}
		if (batteryLevel > 32) {
			return 2;
		}
		if (batteryLevel > 14) {
			return 1;
		}

		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prinedex.slauncher.widget.AbstractStatusWidget#setStatus()
	 */
	@Override
	public void setStatus() {
		// empty
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prinedex.slauncher.widget.AbstractStatusWidget#getTargetStatus()
	 */
	@Override
	public StatusSource getTargetStatus() {
		// Fetched from the ServiceLocator on every call, so the view keeps no reference to the
		// status object.
		return ServiceLocator.getInstance(getContext()).getBatteryStatus();
	}
}
