/*
 * Handles a click in the grid dialog: it saves the picker's current value through the dialog, then
 * broadcasts PREFERENCE_CHANGED when the dialog edits the workspace, otherwise REBIND_ALLAPPS, so
 * the matching view refreshes with the new grid. The clicked button index is not checked.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;
import android.content.Intent;

class GridDialogClickListener implements DialogInterface.OnClickListener {
	final LauncherGridDialog dialog;

	GridDialogClickListener(LauncherGridDialog dlg) {
		dialog = dlg;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.dialog.saveGridValue(this.dialog.gridPicker.getValue());

		if (this.dialog.isWorkspace) {

			// send broadcast for refresh workspace
			Intent i = new Intent("com.prinedex.slauncher.intent.action.PREFERENCE_CHANGED");
			this.dialog.getActivity().sendBroadcast(i);

		} else {

			// send broadcast for refresh all apps
			Intent i = new Intent("com.prinedex.slauncher.intent.action.REBIND_ALLAPPS");
			this.dialog.getActivity().sendBroadcast(i);
			
		}
	}
}
