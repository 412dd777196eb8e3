/*
 * Lists backup files from external storage, each row showing a date, a time and a stored
 * description, with delete and restore actions. refreshList sorts the folder's files with
 * FileModifiedComparator, keeps the first three and binds them to three fixed item views. It then
 * notifies dependents, passing true when the list is full. showDialog builds the delete or restore
 * confirmation and records its id and path. This lets onSaveInstanceState store an open dialog in
 * a BackupSavedState and onRestoreInstanceState reopen it. listenForBackupUpdates shows a progress
 * view and registers a receiver for the backup manager's broadcast action.
 */
package com.prinedex.slauncher.usersettings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.LauncherBackupManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class BackupPreference extends Preference implements DialogInterface.OnDismissListener {
	public BackupPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayoutResource(R.layout.preference_widget_backup);
	}

	public BackupPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BackupPreference(Context context) {
		this(context, null);
	}

	/**
	 * Must equal the number of item views added in onCreateView, since refreshList indexes
	 * itemViews up to this count.
	 */
	static final int MAX_ITEMS = 3;		// a maximum number of stored backups items.

	/**
	 * Sampled once in onCreateView; refreshList reads it without checking the card again.
	 */
	private boolean sdcardAvailable;

	private LinearLayout contentView;

	private TextView counterView;

	/**
	 * The three row views in display order; row i shows the i-th file of the sorted list.
	 */
	private ArrayList itemViews;

	/**
	 * Shown by listenForBackupUpdates and handed to HideViewReceiver together with the context.
	 */
	private View progressView;

	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);

		final LauncherBackupManager lbm = new LauncherBackupManager(getContext());
		sdcardAvailable = lbm.isExternalStorageMounted();

		contentView = (LinearLayout) view.findViewById(R.id.preference_widget_backup_content_view);
		counterView = (TextView) view.findViewById(R.id.preference_widget_backup_counter);

		itemViews = new ArrayList();
		itemViews.add(view.findViewById(R.id.preference_widget_backup_item_1));
		itemViews.add(view.findViewById(R.id.preference_widget_backup_item_2));
		itemViews.add(view.findViewById(R.id.preference_widget_backup_item_3));

		progressView = view.findViewById(R.id.preference_widget_restore_progress);

		// Fills the rows right after binding, so each newly created view reflects the current
		// folder contents.
		refreshList();

		return view;
	}

	/**
	 * refresh the internal list of restore backups. get the backup files and modified date
	 * from the sd card and add to the local list.
	 */
	public void refreshList() {
		// Does nothing until onCreateView has bound the views.
		if (contentView != null) {
			// Count of rows shown; it stays 0 when the card is missing or the folder is empty, so
			// dependents are told not to disable.
			int size = 0;
			File backupDir = new File(Environment.getExternalStorageDirectory() + "/atomlauncher/backup/");
			if (sdcardAvailable) {
				setEnabled(true);
				if (backupDir != null && backupDir.exists() && backupDir.isDirectory()) {
					File[] fileList = backupDir.listFiles();
					ArrayList<File> files = new ArrayList<File>();
					for (File f : fileList) {
						if (f.isFile()) {
							files.add(f);
						}
					}
					// FileModifiedComparator alone decides which files survive, because the
					// trimming below always removes from the tail.
					Collections.sort(files, new FileModifiedComparator(this));

					// maximum backup items are limited by MAX_ITEMS(3). remove all items more than the limit. 
					while (files.size() > MAX_ITEMS) {
						// Example: five files shrink to three after two removals from the end.
						files.remove(files.size()-1);
					}

					if (files.size() > 0) {
						size = files.size();
						// Shows, for example, '2/3' for two stored backups.
						counterView.setText(files.size() + "/" + MAX_ITEMS);
						LauncherBackupManager backupManager = new LauncherBackupManager(getContext());
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
						SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
						int i =0;
						for (File f : files) {
							View view = (View) itemViews.get(i);
							// Date and time come from the file's modification time, and the
							// description text comes from the backup manager reading that file.
							Date date = new Date(f.lastModified());
							((TextView)view.findViewById(R.id.preference_widget_backup_item_date)).setText(dateFormat.format(date));
							((TextView)view.findViewById(R.id.preference_widget_backup_item_time)).setText(timeFormat.format(date));
							((TextView)view.findViewById(R.id.preference_widget_backup_item_description)).setText(backupManager.readBackupXml(getContext(), f.getAbsolutePath()));
							TextView delete = ((TextView)view.findViewById(R.id.preference_widget_backup_item_delete));
							TextView restore = ((TextView)view.findViewById(R.id.preference_widget_backup_item_restore));
							// Each listener holds its own File, so the buttons act on that row's
							// backup only.
							delete.setOnClickListener(new BackupDeleteClickListener(this, f));
							restore.setOnClickListener(new BackupRestoreClickListener(this, f));
							view.setVisibility(View.VISIBLE);
							i++;
						}

						// Hides unused rows; with one file, rows two and three become GONE.
						for (int j = i; j < MAX_ITEMS; j++) {
							((View) itemViews.get(j)).setVisibility(View.GONE);
						}

						// Warn when the backup list is full.
						if (files.size() >= MAX_ITEMS) {
							setSummary(R.string.setting_advanced_backup_restore_list_full_description);
						} else {
							// The empty summary clears a full-list warning left by an earlier
							// refresh.
							setSummary("");
						}
						contentView.setVisibility(View.VISIBLE);
					} else {
						setSummary(R.string.setting_advanced_backup_restore_empty);
						contentView.setVisibility(View.GONE);
					}
				} else {
					setSummary(R.string.setting_advanced_backup_restore_empty);
					contentView.setVisibility(View.GONE);
				}
			} else {
				setEnabled(false);
				setSummary(R.string.setting_advanced_backup_sdcard_not_available_alert_message);
				contentView.setVisibility(View.GONE);
			}
			
			// True only when three or more backups are listed, which asks dependent preferences to
			// disable themselves.
			notifyDependencyChange(size >= MAX_ITEMS ? true : false);
		}
	}

	/**
	 * Kinds of dialog; the chosen one is kept in dialogId and saved state so the same kind can be
	 * rebuilt.
	 */
	private static final int DIALOG_DELETE = 0;
	private static final int DIALOG_RESTORE = 1;

	/**
	 * Last dialog shown; kept so saving state can tell whether it is still open.
	 */
	private Dialog dialog;
	private int dialogId;
	/**
	 * Path of the backup the open dialog acts on; it is visible within the package.
	 */
	String dialogPath;

	/**
	 * Builds and shows a delete or restore confirmation for path. Any other id leaves builder
	 * null, so nothing is shown. The bundle is non-null only when reopening after a state restore.
	 */
	protected void showDialog(final int id, final Bundle bundle, final String path) {
		AlertDialog.Builder builder = null;
		Context context = getContext();
		switch (id) {
			case DIALOG_DELETE:
				builder = new AlertDialog.Builder(context)
					.setTitle(R.string.setting_advanced_backup_delete_dialog_title)
					.setPositiveButton(android.R.string.ok, new BackupDialogClickListener(this))
					.setNegativeButton(android.R.string.cancel, null)
					.setMessage(R.string.setting_advanced_backup_delete_dialog_description);
				break;
			case DIALOG_RESTORE:
				builder = new AlertDialog.Builder(context)
					.setTitle(R.string.setting_advanced_backup_restore_dialog_title)
					.setPositiveButton(android.R.string.ok, new BackupClickListener(this))
					.setNegativeButton(android.R.string.cancel, null);
				LauncherBackupManager backupManager = new LauncherBackupManager(getContext());
				// The message is the stored memo in brackets, or the file's modification time as
				// [yyyy-MM-dd HH:mm] when the memo is null or empty.
				String memo = backupManager.readBackupXml(getContext(), path);
				if (memo == null || memo.equals("")) {
					File f = new File(path);
					SimpleDateFormat dateFormat = new SimpleDateFormat("[yyyy-MM-dd HH:mm]"); 
					builder.setMessage(dateFormat.format(new Date(f.lastModified())));
				} else {
					builder.setMessage("[" + memo + "]");
				}
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with no parent and set as the dialog's custom view below the message.
				TextView description = (TextView)inflater.inflate(R.layout.preference_backup_deleterestore_dialog_content, null);
				description.setText(R.string.setting_advanced_backup_restore_dialog_description);
				builder.setView(description);
				break;
		}

		if (builder != null) {
			Dialog dialog = builder.create();
			this.dialog = dialog;
			// Saved dialog state is applied before show, so the reopened dialog comes back in its
			// earlier state.
			if (bundle != null)
				dialog.onRestoreInstanceState(bundle);

			dialog.setOnDismissListener(this);
			dialog.show();

			// Id and path are recorded only after showing, so they always describe the dialog that
			// is now open.
			dialogId = id;
			dialogPath = path;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Tracking is cleared only when the stored dialog still reports showing; it is dismissed
		// first.
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
			dialogId = -1;
			dialogPath = null;
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// Only an open dialog is saved; otherwise plain super state is returned and nothing
		// reopens later.
		if (dialog != null && dialog.isShowing()) {
			BackupSavedState savedState = new BackupSavedState(superState);
			savedState.hasDialog = true;
			savedState.dialogState = dialog.onSaveInstanceState();
			savedState.dialogId = dialogId;
			savedState.dialogPath = dialogPath;
			// Dismissed after its state is copied; onRestoreInstanceState shows it again from the
			// saved id, bundle and path.
			dialog.dismiss();
			superState = savedState;
		}

		return superState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// An exact class match is needed; any other state, including null, goes straight to super.
		if (state != null && state.getClass().equals(BackupSavedState.class)) {
			BackupSavedState savedState = (BackupSavedState) state;
			super.onRestoreInstanceState(savedState.getSuperState());
			if (savedState.hasDialog) {
				showDialog(savedState.dialogId, savedState.dialogState, savedState.dialogPath);
			}
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	/**
	 * No effect before onCreateView sets progressView; otherwise it makes the progress view
	 * visible and registers a new HideViewReceiver for the backup manager action.
	 */
	final void listenForBackupUpdates() {
		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
			final Context context = getContext();
			context.registerReceiver(new HideViewReceiver(this, progressView, context), new IntentFilter("com.prinedex.slauncher.intent.action.BACKUPMANAGER"));
		}
	}
}
