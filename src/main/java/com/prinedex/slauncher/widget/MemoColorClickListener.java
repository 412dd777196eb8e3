package com.prinedex.slauncher.widget;

import android.view.View;

class MemoColorClickListener implements View.OnClickListener {
	
	final MemoConfigureActivity activity;
	
	MemoColorClickListener(MemoConfigureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Each colour button's tag holds its index into styleNames as text. Rebuilding the editor
		// keeps the text typed so far.
		activity.selectedIndex = Integer.valueOf(v.getTag().toString());
		activity.style = activity.styleNames[activity.selectedIndex];
		String currentText = null;
		if (activity.editText != null && activity.editText.getText() != null) {
			currentText = activity.editText.getText().toString();
		}
		activity.createEditor(currentText);
	}
}
