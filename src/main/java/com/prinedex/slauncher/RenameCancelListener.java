/*
 * When the rename dialog is cancelled, closes it through the owner, which also clears the dialog
 * flag and launcher.folderInfo.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class RenameCancelListener implements DialogInterface.OnCancelListener {
	final RenameFolderDialog owner;
	
	RenameCancelListener(final RenameFolderDialog renameFolderDialog) {
		owner = renameFolderDialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.dismissRenameDialog();
	}
}
