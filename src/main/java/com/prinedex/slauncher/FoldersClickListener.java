/*
 * Forwards a Folders-tile tap to AddItemDialog's onClick as adapter index 1, with no
 * DialogInterface.
 */
package com.prinedex.slauncher;

import android.view.View;

class FoldersClickListener implements View.OnClickListener {
	final AddItemDialog owner;

	FoldersClickListener(final AddItemDialog addItemDialog) {
		owner = addItemDialog;
	}

	@Override
	public void onClick(View view) {
		owner.onClick(null, 1);
	}
}
