/*
 * Reads and writes the screen-off timeout in milliseconds, and the superclass notifies observers
 * with this source when that setting changes while monitoring.
 */
package com.prinedex.slauncher.status;

import android.content.Context;
import android.provider.Settings;

/**
 * The screen-off timeout in milliseconds (Settings.System.SCREEN_OFF_TIMEOUT); missing reads as 0.
 */
public class ScreenTimeoutStatus extends SettingStatus {
    ScreenTimeoutStatus(Context context) {
        super(context, Settings.System.SCREEN_OFF_TIMEOUT);
    }

    public int getTimeout() {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 0);
    }

    public void setTimeout(int timeout) {
        // The value is stored as given, with no range check.
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }
}
