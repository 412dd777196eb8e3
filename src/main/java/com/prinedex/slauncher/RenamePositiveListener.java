/*
 * Rename-button handler; saves the typed name if it is not empty, then closes the dialog.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class RenamePositiveListener implements DialogInterface.OnClickListener {
	final RenameFolderDialog owner;
	
	RenamePositiveListener(final RenameFolderDialog renameFolderDialog) {
		owner = renameFolderDialog;
	}
	
	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		owner.saveFolderName();
	}
}
