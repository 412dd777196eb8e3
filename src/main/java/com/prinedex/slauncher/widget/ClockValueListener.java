/*
 * Passes each battery level change notification straight to the clock widget's updateBattery
 * method, with the level unchanged.
 */
package com.prinedex.slauncher.widget;

import com.prinedex.slauncher.BatteryLevelListener;

class ClockValueListener implements BatteryLevelListener {
    final ClockWidget widget;
    
    ClockValueListener(ClockWidget cw) {
        widget = cw;
    }
    
    @Override
    public void onBatteryLevelChanged(int level) {
        widget.updateBattery(level);
    }
}
