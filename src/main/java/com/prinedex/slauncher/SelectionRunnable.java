/*
 * Acts on a tap on an app cell: in selection mode it toggles the view's selection within a size
 * limit, otherwise it launches the app.
 */
package com.prinedex.slauncher;

import android.view.View;

class SelectionRunnable implements Runnable {
	final AppsIndexedView owner;
	final boolean select;
	final View view;
	final AppInfo item;

	SelectionRunnable(AppsIndexedView owner, boolean select, View view, AppInfo item) {
		this.owner = owner;
		this.view = view;
		this.item = item;
		this.select = select;
	}
	
	@Override
	public void run() {
		if (select) {
			// A view the owner reports as selectable is deselected. Otherwise the view is selected
			// only while fewer than MAX_SELECTED apps (16 initially) are chosen, and at the limit
			// a message is shown.
			if (owner.isViewSelectable(view)) {
				owner.deselectView(view);
			} else if (owner.getSelectedCount() < SelectionSet.MAX_SELECTED) {
				owner.selectView(view);
			} else {
				owner.launcher.showSelectionLimitReached();
			}
		} else {
			owner.launcher.startActivitySafely(item.intent, item);
			owner.launcher.onAppLaunched();
		}
	}
}
