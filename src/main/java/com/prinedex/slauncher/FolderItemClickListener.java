/*
 * Forwards a folder-tile tap to AddItemDialog's onClick as adapter index 2, with no
 * DialogInterface.
 */
package com.prinedex.slauncher;

import android.view.View;

class FolderItemClickListener implements View.OnClickListener {
	final AddItemDialog owner;

	FolderItemClickListener(final AddItemDialog addItemDialog) {
		owner = addItemDialog;
	}

	@Override
	public void onClick(View view) {
		owner.onClick(null, 2);
	}
}
