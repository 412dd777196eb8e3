/*
 * Click handler that switches the memo configure screen's style view through toggleStyleView.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

class MemoFinishListener implements View.OnClickListener {
	
	final MemoConfigureActivity activity;
	
	MemoFinishListener(MemoConfigureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.toggleStyleView();
	}
}
