/*
 * Positive-button handler of the hide-apps confirmation: closes it, then queues the hiding.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class HideAppsPositiveListener implements DialogInterface.OnClickListener {
	final HideAppsConfirmDialog owner;
	
	HideAppsPositiveListener(final HideAppsConfirmDialog hideAppsConfirmDialog) {
		owner = hideAppsConfirmDialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dismissHideAppsDialog();
		// The hiding is posted to the launcher's handler rather than run here, so it happens on a
		// later pass after the dismissal.
		owner.launcher.handler.post(new HideAppsRunnable(this));
	}
}
