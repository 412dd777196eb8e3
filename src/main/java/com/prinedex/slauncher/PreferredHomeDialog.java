/*
 * Builds a one-button notice naming the current default home app. The default-home label is
 * resolved through the package manager, with a string-resource fallback. It is spliced into a
 * message inside an inflated TextView, and the notice is shown in an AlertDialog. Cancel and OK
 * both go through dismissPreferredHomeDialog, and the show listener sets the launcher's
 * dialogShowing flag.
 */
package com.prinedex.slauncher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

class PreferredHomeDialog {
	
	final Launcher launcher;
	
	PreferredHomeDialog(final Launcher launcher) {
		this.launcher = launcher;
	}
	
	Dialog createDialog() {
		PackageManager pm = launcher.getPackageManager();
		
		// Fallback label, kept when no default home activity is found or its info cannot be
		// loaded.
		CharSequence label = launcher.getResources().getText(R.string.preferred_home_text3_default);
		
		ComponentName defHomeCompName = AppsUtil.getDefaultHomeActivity(pm);
		
		try {
			if (defHomeCompName != null) {
				// Flags 0 ask only for the basic ActivityInfo, which is enough to load its label.
				ActivityInfo ai = pm.getActivityInfo(defHomeCompName, 0);
				label = ai.loadLabel(pm);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// The root of preferred_home_layout must be a TextView, or this cast fails.
		TextView messageTextView = (TextView) View.inflate(launcher, R.layout.preferred_home_layout, null);
		String messageText = "";
		// The message is text1, then text2, then the home label, then text4; text3 supplies only
		// the fallback label.
		messageText += launcher.getResources().getText(R.string.preferred_home_text1);
		messageText += launcher.getResources().getText(R.string.preferred_home_text2);
		messageText += label;
		messageText += launcher.getResources().getText(R.string.preferred_home_text4);
		messageTextView.setText(messageText);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(launcher);
		builder.setIcon(R.drawable.ic_launcher_home);
		builder.setTitle(launcher.getString(R.string.application_name));
        builder.setCancelable(true);					// Back key press cancels
	    builder.setOnCancelListener(new PreferredHomeCancelListener(this));
		builder.setPositiveButton(launcher.getString(android.R.string.ok), 
				new PreferredHomeOkListener(this));
		builder.setView(messageTextView);
		
		AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new PreferredHomeShowListener(this));

		return dialog;
	}

	/**
	 * removeDialog after dismissDialog makes the Activity drop this managed instance, so the next
	 * showDialog for this id creates a new one.
	 */
	final void dismissPreferredHomeDialog() {
		try {
			launcher.dismissDialog(Launcher.DIALOG_PREFERRED_HOME);
			launcher.removeDialog(Launcher.DIALOG_PREFERRED_HOME);
		} catch (Exception e) {
			// empty
		}
		// Cleared outside the try, so the flag resets even when dismissing throws.
		launcher.dialogShowing = false;
	}
}
