/*
 * Picks the memo style whose index is the clicked view's tag and rebuilds the editor with that
 * style, carrying over the text typed so far.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

class MemoColorClickListener implements View.OnClickListener {
	
	final MemoConfigureActivity activity;
	
	MemoColorClickListener(MemoConfigureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A tag that is not a decimal integer throws NumberFormatException.
		activity.mSelectedIndex = Integer.valueOf(v.getTag().toString());
		activity.mStyle = activity.mStyleNames[activity.mSelectedIndex];
		String currentText = null;
		if (activity.mEditText != null && activity.mEditText.getText() != null) {
			currentText = activity.mEditText.getText().toString();
		}
		activity.createEditor(currentText);
	}
}
