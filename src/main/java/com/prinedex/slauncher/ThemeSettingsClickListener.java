/*
 * Theme-settings tile handler: closes the add-item dialog, then opens ThemeSettingActivity through
 * startActivitySafely with "Launcher" as the second argument.
 */
package com.prinedex.slauncher;

import android.content.Intent;
import android.view.View;

import com.prinedex.theme.ThemeSettingActivity;

class ThemeSettingsClickListener implements View.OnClickListener {
	final AddItemDialog owner;

	ThemeSettingsClickListener(final AddItemDialog addItemDialog) {
		owner = addItemDialog;
	}

	@Override
	public void onClick(View view) {
		owner.dismissDialogs();

		Intent intent = new Intent(owner.launcher, ThemeSettingActivity.class);
		owner.launcher.startActivitySafely(intent, "Launcher");
	}
}
