/*
 * Save handler for the digital clock configure screen. It saves only when a style is selected and
 * either nothing was saved yet or the style or palette color differs from the saved ones. It then
 * stores the style and color for the widget package and broadcasts a home-widget update carrying
 * this widget's id. It always finishes with RESULT_OK.
 */
package com.prinedex.slauncher.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;

class ConfigureSaveListener implements View.OnClickListener {
	
	final DigitalClockConfigureActivity activity;
	
	ConfigureSaveListener(DigitalClockConfigureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.selectedStyle != null &&
			(activity.savedStyle == null ||
					activity.savedStyle != null  && !activity.savedStyle.equals(activity.selectedStyle) 
					|| activity.savedColorIndex != activity.colorPalette.getSelectedColor())) {
			LauncherHomeWidgetConfigureActivity.saveWidgetInfo(activity.getOwnPrefs(),
					activity.widgetPackage,
					activity.selectedStyle,
					activity.colorPalette.getSelectedColor());
			
			Intent intent = new Intent("com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE");
			intent.putExtra("homeWidgetId", activity.widgetId);
			activity.sendBroadcast(intent);
		}
		activity.finishWithResult(Activity.RESULT_OK);
	}
}
