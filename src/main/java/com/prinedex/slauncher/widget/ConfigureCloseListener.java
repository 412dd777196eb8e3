/*
 * Click handler that closes the digital clock configure screen by finishing the activity, without
 * setting a result or saving.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

class ConfigureCloseListener implements View.OnClickListener {
	
	final DigitalClockConfigureActivity activity;
	
	ConfigureCloseListener(DigitalClockConfigureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
