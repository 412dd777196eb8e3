/*
 * Sets the launcher's shared dialogShowing flag when the hide-apps confirmation appears; the
 * cancel, negative and OK paths clear it again.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class HideAppsShowListener implements DialogInterface.OnShowListener {
	final HideAppsConfirmDialog owner;
	
	HideAppsShowListener(final HideAppsConfirmDialog hideAppsConfirmDialog) {
		owner = hideAppsConfirmDialog;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		owner.launcher.dialogShowing = true;
	}
}
