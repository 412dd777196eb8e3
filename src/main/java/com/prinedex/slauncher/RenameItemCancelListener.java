/*
 * Ends the rename flow when the dialog is cancelled by delegating to dismissRenameDialog, which
 * also clears the rename state.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class RenameItemCancelListener implements DialogInterface.OnCancelListener {
	final RenameItemDialog dialog;
	RenameItemCancelListener(RenameItemDialog d) {
		dialog = d;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		this.dialog.dismissRenameDialog();
	}
}
