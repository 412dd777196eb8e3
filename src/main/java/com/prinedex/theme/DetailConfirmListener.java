/*
 * Dialog button handler that removes the theme currently shown, by passing the activity's
 * themeInfo to handleRemove.
 */
package com.prinedex.theme;

import android.content.DialogInterface;

class DetailConfirmListener implements DialogInterface.OnClickListener {
    final ThemeDetailActivity activity;

    DetailConfirmListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.handleRemove(activity.themeInfo);
	}
}
