/*
 * Finishes the activity returned by the permission-denied dialog's getActivity, whichever button
 * index is clicked.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class PermissionDeniedClickListener implements DialogInterface.OnClickListener {

	final CreateCopyHomeDialog.CreatePermissionDeniedDialog dialog;

	PermissionDeniedClickListener(CreateCopyHomeDialog.CreatePermissionDeniedDialog dialog) { this.dialog = dialog; }

	@Override
	public void onClick(DialogInterface dlg, int which) {
		dialog.getActivity().finish();
	}
}
