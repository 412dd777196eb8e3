/*
 * Saves through saveAndReset only when MemoTouchListener flagged the touch as starting outside the
 * preview, then clears the flag.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

class MemoClickListener implements View.OnClickListener {
	
	final MemoConfigureActivity activity;
	
	MemoClickListener(MemoConfigureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.mShiftUsed) {
			activity.saveAndReset();
		}
		activity.mShiftUsed = false;
	}
}
