package com.prinedex.slauncher;

import android.content.DialogInterface;

/**
 * The Rename button applies the name. applyRename dismisses the dialog itself.
 */
class RenamePositiveListener implements DialogInterface.OnClickListener {
	final RenameFolderDialog2 dialog;
	
	RenamePositiveListener(RenameFolderDialog2 d) {
		dialog = d;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.applyRename();
	}
}
