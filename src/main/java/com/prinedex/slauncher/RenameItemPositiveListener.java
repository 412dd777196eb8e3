/*
 * Handles the positive button by applying the typed name; applyRename then dismisses the dialog.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class RenameItemPositiveListener implements DialogInterface.OnClickListener {
	final RenameItemDialog dialog;
	
	RenameItemPositiveListener(RenameItemDialog d) {
		dialog = d;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.applyRename();
	}
}
