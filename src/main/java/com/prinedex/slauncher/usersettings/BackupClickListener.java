/*
 * Handles a dialog button by exporting a backup to the preference's dialogPath and then refreshing
 * its list, whatever button index was passed.
 */
package com.prinedex.slauncher.usersettings;

import android.content.DialogInterface;

import com.prinedex.slauncher.LauncherBackupManager;

class BackupClickListener implements DialogInterface.OnClickListener {
    final BackupPreference preference;

    BackupClickListener(BackupPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Registers for updates before the export begins; refreshList runs only after exportBackup
        // returns.
        preference.listenForBackupUpdates();
        LauncherBackupManager backupManager = new LauncherBackupManager(
                preference.getContext());
        backupManager.exportBackup(preference.dialogPath);
        preference.refreshList();
    }
}
