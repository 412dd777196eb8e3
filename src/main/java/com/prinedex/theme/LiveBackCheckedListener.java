/*
 * Saves the live-background switch state to the resource preferences and reports a preference
 * change, but only when the selected list item's theme is the applied theme.
 */
package com.prinedex.theme;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.usersettings.UserSettingsMainActivity;

class LiveBackCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final ThemeSettingActivity activity;
	LiveBackCheckedListener(ThemeSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
        // With no applied theme, or when the selected theme is only being previewed, toggling
        // saves and sends nothing.
        if (activity.appliedTheme == null || !activity.appliedTheme.equals(activity.themeItems.get(activity.selectedIndex).themeInfo)) return;

        SharedPreferences.Editor editor = ColorFilterProvider.getResourcePrefs(activity).edit();
        editor.putBoolean("theme.liveback_on", isChecked);
        editor.commit();

        UserSettingsMainActivity.sendPreferenceChanged(activity);
    }

}
