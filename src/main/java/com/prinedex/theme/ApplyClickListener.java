/*
 * Click listener that passes every click, with the clicked view, to the activity's clickApply.
 */
package com.prinedex.theme;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
	
	final ThemeSettingActivity activity;
	ApplyClickListener(ThemeSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.clickApply(v);
	}
}
