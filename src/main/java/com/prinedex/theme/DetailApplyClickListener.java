/*
 * Click handler that starts applying the detail screen's theme by passing the activity's themeInfo
 * to sendApplyMessage.
 */
package com.prinedex.theme;

import android.view.View;

class DetailApplyClickListener implements View.OnClickListener {
    final ThemeDetailActivity activity;

    DetailApplyClickListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.sendApplyMessage(activity.themeInfo);
	}
}
