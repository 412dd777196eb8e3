/*
 * Dismiss callback for a cancel dialog on the theme detail screen; dismissing it runs no action.
 */
package com.prinedex.theme;

import android.content.DialogInterface;

class DetailCancelDismissListener implements DialogInterface.OnDismissListener {
    final ThemeDetailActivity activity;

    DetailCancelDismissListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
