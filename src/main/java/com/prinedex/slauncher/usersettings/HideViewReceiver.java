/*
 * One-shot broadcast receiver that hides a view when any broadcast arrives and then unregisters
 * itself.
 */
package com.prinedex.slauncher.usersettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class HideViewReceiver extends BroadcastReceiver {
    final BackupPreference preference;
    final View view;
    final Context context;

    HideViewReceiver(BackupPreference preference, View view,
            Context context) {
        this.preference = preference;
        this.view = view;
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        view.setVisibility(View.INVISIBLE);
        try {
            // Unregisters through the context stored at construction, not the context passed to
            // onReceive.
            this.context.unregisterReceiver(this);
        } catch (Exception e) {
            // Receiver may already be unregistered
        }
    }
}
