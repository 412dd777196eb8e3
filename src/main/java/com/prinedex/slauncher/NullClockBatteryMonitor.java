/*
 * Placeholder monitor with no context. It reports the default level and the current time and
 * ignores listener and lifecycle calls, whose base versions would use the lists left null.
 */
package com.prinedex.slauncher;

class NullClockBatteryMonitor extends ClockBatteryMonitor {
	NullClockBatteryMonitor() { super(null); }
	@Override
	public void addTimeChangeListener(TimeChangeListener listener) {}
	@Override
	public void removeTimeChangeListener(TimeChangeListener listener) {}
	@Override
	public void addBatteryLevelChangeListener(BatteryLevelListener listener) {}
	@Override
	public void removeBatteryLevelChangeListener(BatteryLevelListener listener) {}
	@Override
	public void onPause() {}
	@Override
	public void onResume() {}
}
