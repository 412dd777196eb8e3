/*
 * Broadcast receiver that refreshes the menu summary of the all-apps settings fragment whenever
 * any intent it was registered for arrives.
 */
package com.prinedex.slauncher.usersettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AllAppsReceiver extends BroadcastReceiver {
	final AllAppsPreferenceFragment fragment;
	
	AllAppsReceiver(AllAppsPreferenceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.updateMenuSummary();
	}
}
