/*
 * Reads and writes the screen brightness and its mode in Settings.System through the context's
 * content resolver. The getters read the stored value on every call rather than keeping a copy,
 * and the superclass sends observers this source when a watched setting changes.
 */
package com.prinedex.slauncher.status;

import android.content.Context;
import android.provider.Settings;

/**
 * Screen brightness (0..255) and its mode, manual or automatic. Missing settings read as 0 and
 * manual.
 */
public class BrightnessStatus extends SettingStatus {
    BrightnessStatus(Context context) {
        // Both settings are watched, so switching only the mode also notifies the observers.
        super(context, Settings.System.SCREEN_BRIGHTNESS, Settings.System.SCREEN_BRIGHTNESS_MODE);
    }

    public int getBrightness() {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public void setBrightness(int brightness) {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    public boolean isAutomatic() {
        // A missing mode falls back to manual, so this is true only when the stored value equals
        // the automatic constant.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /**
     * 0 manual, 1 automatic (Settings.System.SCREEN_BRIGHTNESS_MODE_*).
     */
    public void setBrightnessMode(int mode) {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }
}
