/*
 * Forwards a shortcuts-tile tap to AddItemDialog's onClick as adapter index 0, with no
 * DialogInterface.
 */
package com.prinedex.slauncher;

import android.view.View;

class ShortcutsClickListener implements View.OnClickListener {
	final AddItemDialog owner;

	ShortcutsClickListener(final AddItemDialog addItemDialog) {
		owner = addItemDialog;
	}

	@Override
	public void onClick(View view) {
		owner.onClick(null, 0);
	}
}
