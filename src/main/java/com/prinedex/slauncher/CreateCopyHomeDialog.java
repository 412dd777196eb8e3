/*
 * A dialog that lets the user pick an installed launcher whose home screen is then copied through
 * LauncherBackupManager. onCreateDialog shows the launcher names as a single-choice list, or a
 * message with an OK button when none are found. Tapping a row calls performCopy, which runs
 * backupLauncher, marks the row with the result, then shows a toast or a permission-denied dialog.
 * Every dismiss broadcasts a finish-splash action. The closeActivity argument chooses the
 * empty-list message and whether the activity finishes after a successful copy.
 */
package com.prinedex.slauncher;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;

public class CreateCopyHomeDialog extends DialogFragment implements
		DialogInterface.OnClickListener {
	private boolean closeActivity;

	public static CreateCopyHomeDialog newInstance(
			final boolean closeActivity) {
		final CreateCopyHomeDialog dialog = new CreateCopyHomeDialog();
		final Bundle data = new Bundle();
		// The key is spelled this way and must match the read in onCreateDialog exactly, or
		// closeActivity would always be false.
		data.putBoolean("closeacitivty", closeActivity);
		dialog.setArguments(data);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
    	closeActivity = getArguments().getBoolean("closeacitivty");

        LauncherBackupManager homeCopier = new LauncherBackupManager(getActivity());
    	ArrayList<KnownLauncher> infoList = homeCopier.getLauncherInfos();
    	// The labels array runs parallel to infoList: index i holds the name of launcher i.
    	String[] launcherLabels = new String[infoList.size()];
    	int index = 0;
    	for (KnownLauncher launcher: infoList) {
    		launcherLabels[index++] = launcher.name;
    	}
    	
    	final ImportListAdapter lauchersAdapter = new ImportListAdapter(
    			getActivity(), R.layout.dialog_list_item, launcherLabels, infoList);

    	DialogBuilder builder = new DialogBuilder(getActivity());
		builder.setTitle(R.string.setting_advanced_category_system_copy_home_screen_title);

		// With no launchers, the message text depends on closeActivity, and OK only dismisses the
		// dialog.
		if (infoList.size() == 0) {
			final int msgId = closeActivity ? R.string.help_copy_home_screen_no_supported_launcher : R.string.setting_advanced_category_system_copy_home_screen_no_supported_launcher;
			builder.setMessage(msgId);
			builder.setCancelable(true);
			builder.setPositiveButton(android.R.string.ok, new DismissClickListener(this));
		} else {
			// Row 0 starts selected, but onClick runs only when a row is tapped.
			builder.setSingleChoiceItems(lauchersAdapter, 0, this);
		}

		return builder.create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (getActivity() != null) {
			// Sent on every dismiss while attached, whether from cancel, OK or a finished copy.
			final Intent intent = new Intent("com.prinedex.slauncher.intent.action.FINISH_SPLASH");
			getActivity().sendBroadcast(intent);
		}
		super.onDismiss(dialog);
	}
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		performCopy(getActivity(), which, dialog);
	}

	void performCopy(Context context, int which, DialogInterface dialog) {

		LauncherBackupManager homeCopier = new LauncherBackupManager(context);

		// The list is fetched again, so which is valid only if getLauncherInfos returns the same order
		// as when the dialog was built.
		ArrayList<KnownLauncher> infoList = homeCopier.getLauncherInfos();
		// which is the tapped row index, which matches this list only if the order is unchanged.
		KnownLauncher info = infoList.get(which);

		// A launcher without a package name only shows a toast, and the dialog stays open.
		if (info.packageName != null) {
			boolean exeStatus = homeCopier.backupLauncher(context, false,
					info);
			// The tapped row is marked with the backup result; a dialog without a list view skips
			// this.
			ListView lv = DialogBuilder.getListView((Dialog) dialog);
			if (lv != null) {
				ImportListAdapter adapter = (ImportListAdapter) lv.getAdapter();
				adapter.setChecked(which, exeStatus);
			}
			
			if (exeStatus) {
				Toast.makeText(
						getActivity().getApplicationContext(),
						getResources().getString(R.string.backup_toast_start),
						Toast.LENGTH_SHORT).show();

                // The activity is finished only after a successful copy and only when
                // closeActivity was requested.
                if (closeActivity) {
                	// Help보다 열림
                    getActivity().finish();
                }
			} else {
				CreatePermissionDeniedDialog.newInstance().show(
						getFragmentManager(),
						"WorkspacePreferenceFragment_CreateBackupDialog_CreatePermissionDeniedDialog");
			}
			// The dialog is dismissed after both success and failure, which also triggers the
			// broadcast in onDismiss.
			dialog.dismiss();
		} else {
			Toast.makeText(
					getActivity().getApplicationContext(),
					getResources().getString(
							R.string.backup_toast_can_not_found_launcher),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shown when backupLauncher returns false; it has a title, a message and an OK button handled
	 * by PermissionDeniedClickListener.
	 */
	public static class CreatePermissionDeniedDialog extends DialogFragment {
	    public static CreatePermissionDeniedDialog newInstance() {
	        return new CreatePermissionDeniedDialog();
	    }

	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        DialogBuilder builder = new DialogBuilder(getActivity());
	        builder.setTitle(R.string.backup_title_permission_denied);
	        builder.setMessage(R.string.backup_msg_permission_denied);
	        builder.setPositiveButton(android.R.string.ok,
	                new PermissionDeniedClickListener(this));
	        return builder.create();
	    }
	}
	
}
