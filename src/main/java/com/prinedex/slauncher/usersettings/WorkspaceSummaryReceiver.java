/*
 * Broadcast receiver that rebuilds the home menu summary of the workspace settings fragment; the
 * fragment registers it for the UPDATE_SUMMARY action in onCreate.
 */
package com.prinedex.slauncher.usersettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WorkspaceSummaryReceiver extends BroadcastReceiver {
	final WorkspacePreferenceFragment fragment;
	
	WorkspaceSummaryReceiver(WorkspacePreferenceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.updateMenuSummary();
	}
}
