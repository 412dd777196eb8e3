/*
 * OK-button handler of the preferred-home notice; closes and removes it and clears the launcher's
 * dialog flag.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class PreferredHomeOkListener implements DialogInterface.OnClickListener {
	final PreferredHomeDialog owner;
	
	PreferredHomeOkListener(final PreferredHomeDialog preferredHomeDialog) {
		owner = preferredHomeDialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dismissPreferredHomeDialog();
	}
}
