/*
 * Reads and sets the master auto-sync switch through ContentResolver, and the receiver listens for
 * the sync connection status action.
 */
package com.prinedex.slauncher.status;

import android.content.ContentResolver;
import android.content.Context;

/**
 * The master auto-sync switch, following the sync connection setting broadcast.
 */
public class SyncStatus extends BroadcastStatus {
    SyncStatus(Context context) {
        super(context, ContentResolver.ACTION_SYNC_CONN_STATUS_CHANGED.getAction());
    }

    public boolean isEnabled() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    public void setEnabled(boolean enabled) {
        ContentResolver.setMasterSyncAutomatically(enabled);
        // Observers are told right after the write, whether or not a broadcast follows.
        notifyObservers();
    }
}
