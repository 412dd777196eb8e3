/*
 * Cancel-button handler of the rename dialog; closes it without saving the name.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class RenameNegativeListener implements DialogInterface.OnClickListener {
	final RenameFolderDialog owner;
	
	RenameNegativeListener(final RenameFolderDialog renameFolderDialog) {
		owner = renameFolderDialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dismissRenameDialog();
	}
}
