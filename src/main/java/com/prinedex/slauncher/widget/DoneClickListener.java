/*
 * Done-button handler for the quick setting picker: it saves settings, broadcasts a widget update
 * if the items or style changed, detaches the preview listener and finishes with RESULT_OK.
 */
package com.prinedex.slauncher.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DoneClickListener implements View.OnClickListener{
	final QuickSettingConfigureActivity activity;

	DoneClickListener(QuickSettingConfigureActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v){
		activity.saveSettings();
		// selectedStyle must not be null here, because equals is called on it.
		if(activity.initialItems != activity.selectedItems ||
				(!activity.selectedStyle.equals(activity.initialStyle))){
			final Intent intent = new Intent("com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE");
			intent.putExtra("homeWidgetId", activity.widgetId);
			activity.sendBroadcast(intent);
		}
		if(activity.previewView != null) activity.previewView.setOnSettingUpdateListener(null);
		activity.finishWithResult(Activity.RESULT_OK);
	}
}
