/*
 * Opens the configure activity registered for widget type 55, passing the memo's widget id, type,
 * theme package and current width and height in pixels. If no such activity is found, the click
 * does nothing.
 */
package com.prinedex.slauncher.widget;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.prinedex.slauncher.WidgetUtils;

class MemoSettingsClickListener implements View.OnClickListener {

	final Memo memo;
	
	MemoSettingsClickListener(Memo memo) {
		this.memo = memo;
	}
	
	@Override
	public void onClick(View v) {
		ComponentName aComponentName = WidgetUtils.getConfigureActivity(memo.getContext(), 55);
		if (null != aComponentName) {
			Intent aIntent = new Intent();
			aIntent.setComponent(aComponentName);
			aIntent.putExtra("homeWidgetId", memo.mWidgetId);
			aIntent.putExtra("homeWidgetType", 55);
			aIntent.putExtra("homeWidgetPackage", memo.mThemePackage);
			aIntent.putExtra("w", memo.getWidth());
			aIntent.putExtra("h", memo.getHeight());
			memo.getContext().startActivity(aIntent);
		}
	}
}
