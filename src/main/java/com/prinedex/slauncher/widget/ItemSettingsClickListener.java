/*
 * Runs the toggle stored in the clicked icon's tag; the tag must be a QuickSettingToggle or the
 * cast throws.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

class ItemSettingsClickListener implements View.OnClickListener{
	final ConfigureAdapter adapter;

	ItemSettingsClickListener(ConfigureAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v){
		QuickSettingToggle qst = (QuickSettingToggle) v.getTag();
		qst.toggle();
	}
}
