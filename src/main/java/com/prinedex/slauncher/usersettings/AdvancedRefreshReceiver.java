/*
 * Broadcast receiver that, whenever any intent it was registered for arrives, asks the owning
 * advanced settings fragment's backup preference to rebuild its list.
 */
package com.prinedex.slauncher.usersettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AdvancedRefreshReceiver extends BroadcastReceiver {
	final AdvancedPreferenceFragment fragment;
	
	AdvancedRefreshReceiver(AdvancedPreferenceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.backupPref.refreshList();
	}
}
