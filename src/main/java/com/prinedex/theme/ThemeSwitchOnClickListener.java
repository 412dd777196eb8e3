/*
 * Same as the switch-off listener, but passes true to the activity's openThemeStore.
 */
package com.prinedex.theme;

import android.view.View;

class ThemeSwitchOnClickListener implements View.OnClickListener {
	final ThemeSettingActivity activity;
	ThemeSwitchOnClickListener(ThemeSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.openThemeStore(true);
	}
}
