/*
 * On any dialog button press, calls openMarket() and then finish() on the stored ThemeStore, in
 * that order.
 */
package com.prinedex.theme;

import android.content.DialogInterface;

class RefreshFinishClickListener implements DialogInterface.OnClickListener {
	
	final ThemeStore store;
	
	RefreshFinishClickListener(ThemeStore openMarket) {
		store = openMarket;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		store.openMarket();
		store.finish();
	}

}
