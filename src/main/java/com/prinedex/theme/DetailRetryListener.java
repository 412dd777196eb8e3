/*
 * Retry button handler for a dialog; like the confirm handler, it calls handleRemove with the
 * activity's themeInfo.
 */
package com.prinedex.theme;

import android.content.DialogInterface;

class DetailRetryListener implements DialogInterface.OnClickListener {
    final ThemeDetailActivity activity;

    DetailRetryListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.handleRemove(activity.themeInfo);
	}
}
