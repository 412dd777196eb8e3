/*
 * Runs when the rename dialog appears: it marks the rename dialog as showing, then focuses the
 * name field and asks the input method service to show the soft keyboard for it.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class RenameItemShowListener implements DialogInterface.OnShowListener {
	final RenameItemDialog dialog;
	
	RenameItemShowListener(RenameItemDialog d) {
		dialog = d;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		this.dialog.launcher.renameDialogShowing = true;
        
        // The field is focused first so the keyboard opens for it; nameField exists only after
        // createDialog has run.
        this.dialog.nameField.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) 
        		this.dialog.launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(this.dialog.nameField, 0);
	}
}
