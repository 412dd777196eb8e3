/*
 * Routes a click to toggle() on the QuickSettingToggle kept as the clicked view's tag.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

class QuickSettingClickListener implements View.OnClickListener {
	
	final QuickSetting setting;
	
	QuickSettingClickListener(QuickSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onClick(View v) {
		QuickSettingToggle toggle = (QuickSettingToggle) v.getTag();
		toggle.toggle();
	}
}
