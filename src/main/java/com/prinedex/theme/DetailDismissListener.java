/*
 * Dismiss callback for a dialog on the theme detail screen; dismissing it runs no action.
 */
package com.prinedex.theme;

import android.content.DialogInterface;

class DetailDismissListener implements DialogInterface.OnDismissListener {
    final ThemeDetailActivity activity;

    DetailDismissListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
