package com.prinedex.slauncher;

/**
 * Used when initialize gets no Application. Lifecycle and listener calls do nothing, and the level
 * stays 50.
 */
class NullClockBatteryMonitor extends ClockBatteryMonitor {
	NullClockBatteryMonitor() { super(null); }
	@Override
	public void addTimeChangeListener2(TimeChangeListener listener) {}
	@Override
	public void removeTimeChangeListener2(TimeChangeListener listener) {}
	@Override
	public void addBatteryLevelChangeListener2(BatteryLevelListener listener) {}
	@Override
	public void removeBatteryLevelChangeListener2(BatteryLevelListener listener) {}
	@Override
	public void onPause2() {}
	@Override
	public void onResume2() {}
}
