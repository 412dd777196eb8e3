/*
 * Dialog button handler that deletes the backup file whose path the preference holds in
 * dialogPath, then reloads the preference's list so the removed file no longer appears.
 */
package com.prinedex.slauncher.usersettings;

import android.content.DialogInterface;

import com.prinedex.slauncher.LauncherBackupManager;

class BackupDialogClickListener implements DialogInterface.OnClickListener {
	final BackupPreference preference;
	
	BackupDialogClickListener(BackupPreference preference) {
		this.preference = preference;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		LauncherBackupManager backupManager = new LauncherBackupManager(preference.getContext());
		backupManager.deleteFile(preference.getContext(), preference.dialogPath);
		preference.refreshList();
	}
}
