package com.prinedex.slauncher.usersettings;

import android.view.View;

import java.io.File;

class BackupRestoreClickListener implements android.view.View.OnClickListener {
	final BackupPreference preference;
	
	final File file;
	
	BackupRestoreClickListener(BackupPreference preference, File file) {
		this.preference = preference;
		this.file = file;
	}
	
	public void onClick(View view) {
		// Dialog id 1 is shown for restore. The file path is passed as a string.
		preference.showDialog(1, null, file.toString());
	}
}
