/*
 * Broadcast receiver that closes the backup creation dialog, found by the tag CreateBackupDialog
 * in the advanced fragment's fragment manager.
 */
package com.prinedex.slauncher.usersettings;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DismissBackupDialogReceiver extends BroadcastReceiver {
	final AdvancedPreferenceFragment fragment;
	
	DismissBackupDialogReceiver(AdvancedPreferenceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		DialogFragment f = (DialogFragment) fragment.getFragmentManager().findFragmentByTag("CreateBackupDialog");
		// The dialog may not be showing when the broadcast arrives, so a missing fragment is
		// ignored instead of dismissed.
		if (f != null) {
			f.dismiss();
		}
	}
}
