/*
 * Builds the hide-apps confirmation as an AlertDialog. Cancel and the negative button only close
 * it. The positive button closes it and then posts the hiding work. The show listener sets the
 * launcher's dialogShowing flag, and every close path clears it through dismissHideAppsDialog.
 */
package com.prinedex.slauncher;

import android.app.AlertDialog;
import android.app.Dialog;

import com.dlto.atom.launcher.R;

class HideAppsConfirmDialog {
	
	final Launcher launcher;
	
	HideAppsConfirmDialog(final Launcher launcher) {
		this.launcher = launcher;
	}
	
	Dialog createDialog() {
		
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(launcher);
		// 0 means no icon resource is shown.
		builder.setIcon(0);
		builder.setTitle(R.string.setting_allapps_category_appicon_hide_apps_title);
		builder.setMessage(R.string.tray_hide_apps_confirm);
		builder.setCancelable(true);
		builder.setOnCancelListener(new HideAppsCancelListener(this));
		builder.setNegativeButton(launcher.getString(android.R.string.cancel),
			new HideAppsNegativeListener(this));
		builder.setPositiveButton(launcher.getString(android.R.string.ok),
			new HideAppsPositiveListener(this));
		dialog = builder.create();
		dialog.setOnShowListener(new HideAppsShowListener(this));
		return dialog;
	}
	
	/**
	 * Must run only after DIALOG_HIDE_APPS was shown through the launcher: dismissDialog throws
	 * for an id never shown, and nothing here catches that, so the flag would stay set.
	 */
	final void dismissHideAppsDialog() {
		launcher.dismissDialog(Launcher.DIALOG_HIDE_APPS);
		launcher.dialogShowing = false;
	}
}
