/*
 * Switches the quick setting configuration screen to style index 1 when the second tab is clicked.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener{
	final QuickSettingConfigureActivity activity;

	SecondTabClickListener(QuickSettingConfigureActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v){
		activity.selectStyle(1);
	}
}
