/*
 * Done handler for the analog clock picker: it saves the chosen style and palette color and
 * broadcasts a widget update only when something changed, then always finishes with RESULT_OK.
 */
package com.prinedex.slauncher.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;

class AnalogClockDoneListener implements View.OnClickListener{
	final AnalogClockConfigureActivity activity;

	AnalogClockDoneListener(AnalogClockConfigureActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v){
		// Requires a selected style, then saves when nothing was stored yet or the style name or
		// color differs from styleSetting and colorIndex.
		if(activity.selectedStyle != null &&
				(activity.styleSetting == null ||
				(
						activity.styleSetting != null &&
						(
								!activity.styleSetting.equals(activity.selectedStyle) ||
								activity.colorIndex != activity.colorPalette.getSelectedColor())))
						){
			LauncherHomeWidgetConfigureActivity.saveWidgetInfo(activity.getOwnPrefs(),
					activity.widgetPackage, activity.selectedStyle,
					activity.colorPalette.getSelectedColor());
			final Intent intent = new Intent("com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE");
			intent.putExtra("homeWidgetId", activity.widgetId);
			activity.sendBroadcast(intent);
		}
		activity.finishWithResult(Activity.RESULT_OK);
	}
}
