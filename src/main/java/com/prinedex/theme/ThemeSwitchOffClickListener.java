/*
 * Click listener that opens the theme store through the activity, passing false as the flag.
 */
package com.prinedex.theme;

import android.view.View;

class ThemeSwitchOffClickListener implements View.OnClickListener {
	final ThemeSettingActivity activity;
	ThemeSwitchOffClickListener(ThemeSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.openThemeStore(false);
	}
}
