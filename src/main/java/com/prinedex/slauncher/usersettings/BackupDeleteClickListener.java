package com.prinedex.slauncher.usersettings;

import android.view.View;

import java.io.File;

class BackupDeleteClickListener implements android.view.View.OnClickListener {
	final BackupPreference preference;
	
	final File file;
	
	BackupDeleteClickListener(BackupPreference preference, File file) {
		this.preference = preference;
		this.file = file;
	}
	
	public void onClick(View view) {
		// Dialog id 0 is shown for delete. The file path is passed as a string.
		preference.showDialog(0, null, file.toString());
	}
}
