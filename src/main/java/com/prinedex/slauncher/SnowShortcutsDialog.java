/*
 * Shows a list dialog of shortcuts built by ShortcutHelper. Choosing a row turns its entry into an
 * intent and feeds it to the launcher's onActivityResult. The instance listens for its own show,
 * cancel and dismiss events to keep the launcher's shared dialogShowing flag in step. createDialog
 * must run first, because onClick reads the helper and adapter it creates.
 */
package com.prinedex.slauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dlto.atom.launcher.R;

class SnowShortcutsDialog implements DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
		DialogInterface.OnShowListener {
	
	final Launcher launcher;
	
	/**
	 * Both are rebuilt on each createDialog; onClick reads rows from this adapter and builds
	 * intents with this helper.
	 */
	private ShortcutHelper helper;
	private ShortcutListAdapter adapter;
	
	SnowShortcutsDialog(final Launcher launcher) {
		this.launcher = launcher;
	}
	
	Dialog createDialog() {
		helper = new ShortcutHelper(launcher);
		adapter = helper.createShortcutAdapter();
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(launcher,2);
	    builder.setTitle(R.string.group_shortcuts_snow);
	    builder.setAdapter(adapter, this);
	    
	    AlertDialog dialog = builder.create();
	    dialog.setOnCancelListener(this);
	    dialog.setOnDismissListener(this);
	    dialog.setOnShowListener(this);
	    
	    return dialog;
	}

    @Override
	public void onCancel(DialogInterface dialog) {
		launcher.dialogShowing = false;
		dismissDialog();
	}

    @Override
	public void onDismiss(DialogInterface dialog) {
		launcher.dialogShowing = false;
		dismissDialog();
	}

    /**
     * Activity.dismissDialog throws for an id never shown, so the failure is swallowed.
     */
    private void dismissDialog() {
		try {
			launcher.dismissDialog(Launcher.DIALOG_SNOW_SHORTCUTS);
		} catch (Exception e) {
			//empty
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dismissDialog();

		// A null entry at that row means nothing is added.
		ShortcutEntry entry = (ShortcutEntry)adapter.getItem(which);
		if (entry != null) {
				Intent intent = helper.createShortcutIntent(entry);
		        // Calls the launcher's result handler directly, as though an activity had returned
		        // RESULT_OK with request code 1 and this intent.
		        launcher.onActivityResult(1, 
		        			Activity.RESULT_OK, intent);
		}
	}

    @Override
	public void onShow(DialogInterface dialog) {
		launcher.dialogShowing = true;
	}
}
