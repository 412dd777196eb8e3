/*
 * When the rename dialog appears, sets the launcher's dialogShowing flag, focuses the name field
 * and shows the soft keyboard for it.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class RenameShowListener implements DialogInterface.OnShowListener {
	final RenameFolderDialog owner;
	
	RenameShowListener(final RenameFolderDialog renameFolderDialog) {
		owner = renameFolderDialog;
	}
	
	@Override
	public void onShow(DialogInterface dialoginterface) {
		owner.launcher.dialogShowing = true;
		// Focus is requested first because showSoftInput targets the focused view.
		owner.nameInput.requestFocus();
		((InputMethodManager)owner.launcher.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(owner.nameInput, 0);
	}
}
