/*
 * Calls finish() on the stored ThemeStore whenever any button of the dialog is pressed.
 */
package com.prinedex.theme;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	
	final ThemeStore store;
	
	FinishClickListener(ThemeStore openMarket) {
		store = openMarket;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		store.finish();
	}

}
