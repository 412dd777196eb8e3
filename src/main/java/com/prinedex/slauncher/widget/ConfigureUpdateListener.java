/*
 * Refreshes the picker list when the preview reports a settings change, keeping the icons copied
 * from the preview current.
 */
package com.prinedex.slauncher.widget;

class ConfigureUpdateListener implements SettingUpdateListener{
	final QuickSettingConfigureActivity activity;

	ConfigureUpdateListener(QuickSettingConfigureActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSettingUpdated(){
		if(activity.previewView != null){
			activity.adapter.notifyDataSetChanged();
		}
	}
}
