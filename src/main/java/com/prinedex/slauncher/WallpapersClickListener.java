/*
 * Forwards a wallpapers-tile tap to AddItemDialog's onClick as adapter index 3, with no
 * DialogInterface.
 */
package com.prinedex.slauncher;

import android.view.View;

class WallpapersClickListener implements View.OnClickListener {
	final AddItemDialog owner;

	WallpapersClickListener(final AddItemDialog addItemDialog) {
		owner = addItemDialog;
	}

	@Override
	public void onClick(View view) {
		owner.onClick(null, 3);
	}
}
