/*
 * Hosts the app chooser layout and sets the action bar icon and title from the requestCode extra,
 * for the double-tap or long-press gesture. Any other code, or no extras at all, keeps the default
 * bar.
 */
package com.prinedex.slauncher.usersettings;

import android.app.Activity;
import android.os.Bundle;

import com.dlto.atom.launcher.R;

public class ChooseActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_activity_layout);
		if(getIntent().getExtras() != null){
			// Falls back to -1 when the extras lack a requestCode.
			int requestCode = getIntent().getExtras().getInt("requestCode", -1);
			if (requestCode == PersonalizePreferenceFragment.REQUEST_DOUBLE_TAP_APP){
				getActionBar().setIcon(R.drawable.ic_double_tap);
				getActionBar().setTitle(R.string.setting_personalize_category_homescreengesture_double_tap_title);
			} else if (requestCode == PersonalizePreferenceFragment.REQUEST_LONG_PRESS_APP){
				getActionBar().setIcon(R.drawable.ic_long_press);
				getActionBar().setTitle(R.string.setting_personalize_category_homescreengesture_long_press_allapps_title);
			}
		}
	}
}
