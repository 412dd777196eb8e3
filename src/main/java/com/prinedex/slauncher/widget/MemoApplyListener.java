/*
 * Click handler that has the memo configure activity save its current memo and reset through
 * saveAndReset.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

class MemoApplyListener implements View.OnClickListener {
	
	final MemoConfigureActivity activity;
	
	MemoApplyListener(MemoConfigureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.saveAndReset();
	}
}
