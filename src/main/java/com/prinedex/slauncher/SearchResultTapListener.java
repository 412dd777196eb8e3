/*
 * Selects a tapped search result at once, with no click feedback. It closes search, reports the
 * app with isTapEvent true, records it in history and clears the search text.
 */
package com.prinedex.slauncher;

import android.view.View;

class SearchResultTapListener implements View.OnClickListener {
	final AppsSearchView owner;
	
	SearchResultTapListener(AppsSearchView owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		// Taps are ignored unless the app list is visible and not in edit mode.
		if (!owner.launcher.isAllAppsVisible() || owner.launcher.getAllAppsView().isEditMode()) {
			return;
		}
		
		final AppInfo view = (AppInfo) v.getTag();
		
		owner.launcher.closeSearch();			
		
		if (owner.searchActionHandler != null) {
			owner.searchActionHandler.onItemSelected(view, true);			
		}
		
		owner.addToSearchHistory(view);
		owner.searchEdit.setText("");		
	}
}
