/*
 * Help screen variant whose close, copy-home and back actions each set "help.dismissed" to true
 * before acting, and whose start button reads help_button_close. Copy-home here opens
 * CreateCopyHomeDialog without fading the overlay or finishing the activity.
 */
package com.prinedex.slauncher.usersettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.CreateCopyHomeDialog;
import com.prinedex.slauncher.SettingKeys;

public class SplashActivityOnHelp extends SplashActivity {

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		SharedPreferences settings = SettingKeys
				.getSettingsPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("help.dismissed", true);
		editor.commit();
	}

	@Override
	public void onClickDismissHelp(View v) {
		Context context = v.getContext();
		SharedPreferences settings = SettingKeys
				.getSettingsPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("help.dismissed", true);
		editor.commit();

		finish();
	}

	@Override
	public void onClickCopyHome(View v) {
		Context context = v.getContext();
		SharedPreferences settings = SettingKeys
				.getSettingsPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("help.dismissed", true);
		editor.commit();

		CreateCopyHomeDialog fragment = CreateCopyHomeDialog.newInstance(true);
		fragment.show(getFragmentManager(), "HelpCreateBackupDialog");
	}

	@Override
	String getStartButtonText() {
		return getString(R.string.help_button_close);
	}

}
