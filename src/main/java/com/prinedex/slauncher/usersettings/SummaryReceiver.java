package com.prinedex.slauncher.usersettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the menu settings summaries when an UPDATE_SUMMARY broadcast arrives.
 */
class SummaryReceiver extends BroadcastReceiver {
    final MenuPreferenceFragment fragment;

    SummaryReceiver(MenuPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.updateSummaries();
    }
}
