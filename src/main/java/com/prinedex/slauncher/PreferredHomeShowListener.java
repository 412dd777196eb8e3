/*
 * Sets the launcher's dialogShowing flag when the preferred-home notice appears; the cancel and OK
 * paths clear it.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class PreferredHomeShowListener implements DialogInterface.OnShowListener {
	final PreferredHomeDialog owner;
	
	PreferredHomeShowListener(final PreferredHomeDialog preferredHomeDialog) {
		owner = preferredHomeDialog;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		owner.launcher.dialogShowing = true;
	}
}
