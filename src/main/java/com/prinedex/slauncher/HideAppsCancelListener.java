/*
 * When the hide-apps confirmation is cancelled, closes it through the owner, which also clears the
 * launcher's dialog flag.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class HideAppsCancelListener implements DialogInterface.OnCancelListener {
	final HideAppsConfirmDialog owner;
	
	HideAppsCancelListener(final HideAppsConfirmDialog hideAppsConfirmDialog) {
		owner = hideAppsConfirmDialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.dismissHideAppsDialog();		
	}
}
