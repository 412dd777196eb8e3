/*
 * Saves the chosen calendar style and holiday country when the user confirms, then closes the
 * configure screen with RESULT_OK. Settings are written only when a style is selected and either
 * no setting was stored yet, the style differs from the stored one, or the country spinner
 * position has changed. After writing, it broadcasts the home-widget update action with this
 * widget's id, which WidgetUpdateReceiver instances compare against their own id.
 */
package com.prinedex.slauncher.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final CalendarConfigureActivity activity;
	
	SaveClickListener(CalendarConfigureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	    if (activity.selectedValue != null) {
            if (activity.selectedSetting == null
                    || activity.selectedSetting != null && !activity.selectedSetting.equals(activity.selectedValue)
                    || activity.selectedCountry != activity.countrySpinner.getSelectedItemPosition()) {
			    
                // Writes widget setting.
                SharedPreferences.Editor editor = activity.getOwnPrefs().edit();
                editor.putString("tp", activity.widgetPackage);
                editor.putString("st", activity.selectedValue);
                editor.putInt("hy", activity.countrySpinner.getSelectedItemPosition());
                // commit writes synchronously, so the new values are stored before the update
                // broadcast goes out.
                editor.commit();
		
                // Requests the widget updating to Launcher.
                Intent updateIntent = new Intent("com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE");
                updateIntent.putExtra("homeWidgetId", activity.widgetId);
                activity.sendBroadcast(updateIntent);
            }
        }
	    // The screen closes with RESULT_OK on every path, including when nothing was selected or
	    // nothing changed.
	    activity.finishWithResult(Activity.RESULT_OK);
	}
}
