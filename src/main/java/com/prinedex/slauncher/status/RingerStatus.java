/*
 * Reads and sets the ringer mode through the AudioManager system service, and notifies observers
 * with this source when the ringer mode changed broadcast arrives while monitoring.
 */
package com.prinedex.slauncher.status;

import android.content.Context;
import android.media.AudioManager;

/**
 * The ringer mode (AudioManager.RINGER_MODE_*), following RINGER_MODE_CHANGED.
 */
public class RingerStatus extends BroadcastStatus {
    RingerStatus(Context context) {
        super(context, AudioManager.RINGER_MODE_CHANGED_ACTION);
    }

    public int getRingerMode() {
        final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.getRingerMode();
    }

    public void setRingerMode(int mode) {
        final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // This call does not notify observers itself.
        am.setRingerMode(mode);
    }
}
