package com.prinedex.slauncher.status;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Battery level in percent and whether the battery is charging, from ACTION_BATTERY_CHANGED (the
 * sticky broadcast gives the first values). Until a broadcast arrives the level is 50.
 */
public class BatteryStatus extends BroadcastStatus {
    private int level = 50;
    private boolean charging;

    BatteryStatus(Context context) {
        super(context, Intent.ACTION_BATTERY_CHANGED);
    }

    @Override
    void onReceive(Intent intent) {
        if (intent != null && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            final int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (rawLevel >= 0 && scale > 0) {
                level = rawLevel * 100 / scale;
            }
            final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                    BatteryManager.BATTERY_STATUS_UNKNOWN);
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING;
        }
    }

    public int getLevel() {
        return level;
    }

    public boolean isCharging() {
        return charging;
    }
}
