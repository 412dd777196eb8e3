/*
 * Runs the folder-rename dialog. createDialog inflates the name field and wires cancel, negative,
 * positive and show listeners. Rename leads to saveFolderName, and every other close path leads to
 * dismissRenameDialog. nameInput is shared with RenameShowListener, so createDialog must run
 * before the dialog is shown or saved.
 */
package com.prinedex.slauncher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dlto.atom.launcher.R;

class RenameFolderDialog {
	
	/**
	 * Set by createDialog; read by saveFolderName and RenameShowListener.
	 */
	EditText nameInput;
	
	final Launcher launcher;
	
	RenameFolderDialog(final Launcher launcher) {
		this.launcher = launcher;
	}
	
	Dialog createDialog() {
		AlertDialog.Builder builder1;
		View view = View.inflate(launcher, R.layout.rename_folder, null);
		nameInput = (EditText) view.findViewById(R.id.folder_name);
		
		Dialog dialog = null;
		builder1 = new AlertDialog.Builder(launcher);
		builder1.setIcon(0);
		builder1.setTitle(launcher.getString(R.string.rename_folder_title));
		builder1.setCancelable(true);
		builder1.setOnCancelListener(new RenameCancelListener(this));
		builder1.setNegativeButton(launcher.getString(R.string.cancel_action), 
			new RenameNegativeListener(this));
		builder1.setPositiveButton(launcher.getString(R.string.rename_action), 
			new RenamePositiveListener(this));
		builder1.setView(view);
		dialog = builder1.create();
		dialog.setOnShowListener(new RenameShowListener(this));
		
		return dialog;
	}
	
	final void saveFolderName() {
		String s = nameInput.getText().toString();
		// An empty name changes nothing; the dialog is still closed below.
		if (!TextUtils.isEmpty(s)) {
			// Re-reads the folder from the static folders map by the current folderInfo id, so
			// launcher.folderInfo must be set and its id present in that map.
			launcher.folderInfo = (UserFolderInfo)Launcher.folders.get(launcher.folderInfo.id);
			launcher.folderInfo.setTitle((CharSequence) s);
			LauncherModel.updateItemInDatabase(launcher, launcher.folderInfo);
			
			// A pending reload rebuilds everything, so the loader is restarted instead of touching
			// views.
			if(launcher.reloadRequested) {
				launcher.resetFolderState();
				launcher.model.startLoader(launcher, false);
			} else {
				FolderIcon foldericon = launcher.workspace.getFolderIcon(launcher.folderInfo);
				if(foldericon != null) {
					// The folder icon is on the workspace, so a relayout is enough to show the new
					// title.
					launcher.getContentLayout().requestLayout();
				} else {
					// No icon was found for the folder, so folder state is reset and a full reload
					// is requested.
					launcher.resetFolderState();
					launcher.reloadRequested = true;
					launcher.model.startLoader(launcher, false);
				}
			}
		}
		// Runs for both empty and non-empty names.
		dismissRenameDialog();
	}

	final void dismissRenameDialog() {
		try {
			launcher.dismissDialog(Launcher.DIALOG_RENAME_FOLDER);
		} catch (Exception e) {
			//empty
		}
		launcher.dialogShowing = false;
		// Cleared on every close, so the next rename needs folderInfo set again before saving.
		launcher.folderInfo = null;
	}
}
