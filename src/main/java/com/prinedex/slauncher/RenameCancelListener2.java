package com.prinedex.slauncher;

import android.content.DialogInterface;

/**
 * Back or an outside touch clears the rename state, just as Cancel does.
 */
class RenameCancelListener2 implements DialogInterface.OnCancelListener {
	final RenameFolderDialog2 dialog;
	RenameCancelListener2(RenameFolderDialog2 d) {
		dialog = d;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		this.dialog.dismissRenameDialog();
	}
}
