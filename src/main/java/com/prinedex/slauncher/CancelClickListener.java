/*
 * Cancels whichever dialog delivered the click, which runs that dialog's own cancel handling.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final CreateCopyHomeDialog dialog;

	CancelClickListener(CreateCopyHomeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dlg, int which) { dlg.cancel(); }
}
