/*
 * Offers a dialog for making a new launcher backup on external storage, with an optional memo.
 * onCreateView enables the preference only when storage is mounted and the backup folder holds
 * fewer than BackupPreference.MAX_ITEMS files. onBindDialogView shows the current date and time
 * and grabs the memo field. On OK, onDialogClosed URL-encodes the memo and queues a backup at a
 * path named by the current time in milliseconds. onDependencyChanged rechecks storage before it
 * applies the dependency's enable state.
 */
package com.prinedex.slauncher.usersettings;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.LauncherBackupManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BackupDialogPreference extends DialogPreference {
	/**
	 * Result of the latest mounted check; onCreateView and onDependencyChanged both refresh it.
	 */
	private boolean sdcardAvailable;
	/**
	 * Set in onBindDialogView and read in onDialogClosed, so the dialog must have been bound
	 * before it closes.
	 */
	private EditText memoInput;

	public BackupDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.preference_backup_dialog_content);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LauncherBackupManager lbm = new LauncherBackupManager(getContext());
		sdcardAvailable = lbm.isExternalStorageMounted();
		if (sdcardAvailable) {
			File backupDir = new File(Environment.getExternalStorageDirectory() + "/atomlauncher/backup/");
			if (backupDir != null && backupDir.exists() && backupDir.isDirectory()) {
				File[] fileList = backupDir.listFiles();
				ArrayList<File> files = new ArrayList<File>();
				// Counts regular files only; subfolders in the backup folder are skipped.
				for (File f : fileList) {
					if (f.isFile()) {
						files.add(f);
					}
				}
				// With MAX_ITEMS at 3, two files leave the preference enabled, and three or more
				// disable it.
				setEnabled(files.size() >= BackupPreference.MAX_ITEMS ? false : true);
				setSummary(R.string.setting_advanced_backup_backup_description);
			} else {
				// A missing backup folder means there are no backups yet, so a new one is allowed.
				setEnabled(true);
				setSummary(R.string.setting_advanced_backup_backup_description);
			}
		} else {
			setEnabled(false);
			setSummary(R.string.setting_advanced_backup_sdcard_not_available_alert_message);
		}
		return super.onCreateView(parent);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
	}

	@Override
	protected View onCreateDialogView() {
		return super.onCreateDialogView();
	}

	@Override
	protected void onBindDialogView(View view) {
		// One timestamp feeds both the date text and the time text, so the two always agree.
		final long currentTime = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		((TextView)view.findViewById(R.id.preference_backup_dialog_date)).setText(dateFormat.format(new Date(currentTime)));
		((TextView)view.findViewById(R.id.preference_backup_dialog_time)).setText(timeFormat.format(new Date(currentTime)));
		((TextView)view.findViewById(R.id.preference_backup_dialog_description)).setText(R.string.setting_advanced_backup_backup_dialog_description);
		memoInput = (EditText) view.findViewById(R.id.preference_backup_dialog_memo); 
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// The name is the epoch milliseconds at the moment the dialog closes, not when it opened;
		// it is built even on cancel but only used on OK.
		String path = Environment.getExternalStorageDirectory() + "/atomlauncher/backup/" + System.currentTimeMillis();
		LauncherBackupManager backupManager = new LauncherBackupManager(getContext());
		if (positiveResult) {
			String memo = memoInput.getText().toString();
			try {
				// Encoding turns spaces into '+' and other special characters into %XX escapes, so
				// 'my backup' is stored as 'my+backup'.
				memo = URLEncoder.encode(memo, "UTF-8");
				backupManager.queueBackupTask(getContext(), false, path, null, memo);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDependencyChanged(Preference dependency, boolean disableDependent) {
		LauncherBackupManager lbm = new LauncherBackupManager(getContext());
		sdcardAvailable = lbm.isExternalStorageMounted();
		if (sdcardAvailable) {
			// A mounted card is not enough: when the dependency signals disable, this preference
			// is still turned off.
			setEnabled(!disableDependent ? true : false);
			setSummary(R.string.setting_advanced_backup_backup_description);
		} else {
			setEnabled(false);
			setSummary(R.string.setting_advanced_backup_sdcard_not_available_alert_message);
		}
		super.onDependencyChanged(dependency, disableDependent);
	}
}
