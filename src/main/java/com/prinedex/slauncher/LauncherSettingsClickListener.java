/*
 * Launcher-settings tile handler: closes the add-item dialog, then opens UserSettingsMainActivity
 * through the launcher's startActivitySafely, passing "Launcher" as the second argument.
 */
package com.prinedex.slauncher;

import android.content.Intent;
import android.view.View;

import com.prinedex.slauncher.usersettings.UserSettingsMainActivity;

class LauncherSettingsClickListener implements View.OnClickListener {
	final AddItemDialog owner;

	LauncherSettingsClickListener(final AddItemDialog addItemDialog) {
		owner = addItemDialog;
	}

	@Override
	public void onClick(View view) {
		owner.dismissDialogs();

		Intent intent = new Intent(owner.launcher, UserSettingsMainActivity.class);
		owner.launcher.startActivitySafely(intent, "Launcher");
	}
}
