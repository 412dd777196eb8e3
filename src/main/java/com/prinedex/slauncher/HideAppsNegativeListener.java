/*
 * Negative-button handler of the hide-apps confirmation: closes the dialog and clears the dialog
 * flag without hiding any apps.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class HideAppsNegativeListener implements DialogInterface.OnClickListener {
	final HideAppsConfirmDialog owner;
	
	HideAppsNegativeListener(final HideAppsConfirmDialog hideAppsConfirmDialog) {
		owner = hideAppsConfirmDialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dismissHideAppsDialog();
	}
}
