/*
 * Reads and writes the auto-rotation switch in Settings.System, stored as 1 for on and 0 for off,
 * and the superclass notifies observers when that setting changes.
 */
package com.prinedex.slauncher.status;

import android.content.Context;
import android.provider.Settings;

/**
 * Auto-rotation (Settings.System.ACCELEROMETER_ROTATION); a missing setting reads as off.
 */
public class RotationStatus extends SettingStatus {
    RotationStatus(Context context) {
        super(context, Settings.System.ACCELEROMETER_ROTATION);
    }

    public boolean isEnabled() {
        // Only the value 1 counts as on, so any other stored number reads as off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public void setEnabled(boolean enabled) {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }
}
