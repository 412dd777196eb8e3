/*
 * Reacts to the live background checkbox: it saves and broadcasts the preference when the theme is
 * applied, then records the widget's state.
 */
package com.prinedex.theme;

import android.view.View;
import android.widget.CompoundButton;

import com.prinedex.slauncher.usersettings.UserSettingsMainActivity;

class DetailCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ThemeDetailActivity activity;

    DetailCheckedListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(activity.applied) {
	        activity.saveLiveBackPref();
			UserSettingsMainActivity.sendPreferenceChanged(activity);
		}
        
		// State codes are 0 when hidden (only GONE counts; INVISIBLE counts as shown), 1 when
		// disabled, 2 when enabled and unchecked, and 3 when enabled and checked.
		if(buttonView.getVisibility() == View.GONE)
		    activity.livebackState = 0;
		else if(buttonView.isEnabled()) {
		    activity.livebackState = isChecked ? 3 : 2;
		} else {
		    activity.livebackState = 1;
		}
        activity.setApplyResult(false);
	}
}
