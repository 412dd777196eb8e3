/*
 * Callback that receives the battery percentage whenever the monitor reports it.
 */
package com.prinedex.slauncher;

public interface BatteryLevelListener extends ClockBatteryListener {
	public void onBatteryLevelChanged(int level);
}
