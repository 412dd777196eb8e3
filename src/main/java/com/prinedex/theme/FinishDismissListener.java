/*
 * Calls finish() on the stored ThemeStore whenever the dialog is dismissed, however the dismissal
 * happens.
 */
package com.prinedex.theme;

import android.content.DialogInterface;

class FinishDismissListener implements DialogInterface.OnDismissListener {
	
	final ThemeStore store;
	
	FinishDismissListener(ThemeStore openMarket) {
		store = openMarket;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		store.finish();
	}

}
