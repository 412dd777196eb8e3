/*
 * Handles the negative button by dismissing the rename dialog without applying the typed name.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class RenameItemNegativeListener implements DialogInterface.OnClickListener {
	final RenameItemDialog dialog;
	
	RenameItemNegativeListener(RenameItemDialog d) {
		dialog = d;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismissRenameDialog();
	}
}
