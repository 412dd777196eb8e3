/*
 * Widgets-tile handler: when Launcher.hasWidgetTab() is true it closes the add-item dialog and
 * opens the AppWidgets tab; otherwise it forwards index 1 to AddItemDialog's onClick.
 */
package com.prinedex.slauncher;

import android.view.View;

class WidgetsClickListener implements View.OnClickListener {
	final AddItemDialog owner;

	WidgetsClickListener(final AddItemDialog addItemDialog) {
		owner = addItemDialog;
	}

	@Override
	public void onClick(View view) {
		if (Launcher.hasWidgetTab()) {
			owner.dismissDialogs();
			owner.launcher.showWidgetTab(true, WidgetCategory.AppWidgets);
		} else {
			owner.onClick(null, 1);
		}
	}
}
