/*
 * Finishes the analog clock picker on click without saving the chosen style or color.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

class AnalogClockCloseListener implements View.OnClickListener{
	final AnalogClockConfigureActivity activity;

	AnalogClockCloseListener(AnalogClockConfigureActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v){
		activity.finish();
	}
}
