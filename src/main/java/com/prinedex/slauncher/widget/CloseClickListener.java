/*
 * Closes the quick setting picker without saving, first detaching the preview's update listener so
 * later setting changes no longer reach it.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
	final QuickSettingConfigureActivity activity;

	CloseClickListener(QuickSettingConfigureActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v){
		if(activity.previewView != null) activity.previewView.setOnSettingUpdateListener(null);
		activity.finish();
	}
}
