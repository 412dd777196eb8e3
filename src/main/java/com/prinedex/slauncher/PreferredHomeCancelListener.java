/*
 * Runs when the preferred-home notice is cancelled and closes it via the owner, which also removes
 * it and clears the dialog flag.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class PreferredHomeCancelListener implements DialogInterface.OnCancelListener {
	final PreferredHomeDialog owner;
	
	PreferredHomeCancelListener(final PreferredHomeDialog preferredHomeDialog) {
		owner = preferredHomeDialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.dismissPreferredHomeDialog();
	}
}
