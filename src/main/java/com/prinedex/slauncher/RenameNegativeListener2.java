package com.prinedex.slauncher;

import android.content.DialogInterface;

/**
 * The Cancel button drops the typed name and clears the rename state.
 */
class RenameNegativeListener2 implements DialogInterface.OnClickListener {
	final RenameFolderDialog2 dialog;
	
	RenameNegativeListener2(RenameFolderDialog2 d) {
		dialog = d;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismissRenameDialog();
	}
}
