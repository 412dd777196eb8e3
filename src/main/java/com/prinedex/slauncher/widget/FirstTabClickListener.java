/*
 * Switches the quick setting configuration screen to style index 0 when the first tab is clicked.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener{
	final QuickSettingConfigureActivity activity;

	FirstTabClickListener(QuickSettingConfigureActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v){
		activity.selectStyle(0);
	}
}
