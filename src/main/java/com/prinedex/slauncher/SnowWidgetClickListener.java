/*
 * Tile handler: closes the add-item dialog and opens the launcher's widget tab on the HomeWidgets
 * category.
 */
package com.prinedex.slauncher;

import android.view.View;

class SnowWidgetClickListener implements View.OnClickListener {
	final AddItemDialog owner;

	SnowWidgetClickListener(final AddItemDialog addItemDialog) {
		owner = addItemDialog;
	}

	@Override
	public void onClick(View view) {
		owner.dismissDialogs();
		owner.launcher.showWidgetTab(true, WidgetCategory.HomeWidgets);
	}
}
