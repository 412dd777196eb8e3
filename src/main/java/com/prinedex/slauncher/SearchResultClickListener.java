/*
 * Handles a click on a search result when the app list is visible and not in edit mode. It plays
 * click feedback, then selects the app through SearchSelectRunnable.
 */
package com.prinedex.slauncher;

import android.view.View;

class SearchResultClickListener implements View.OnClickListener {
	final AppsSearchView owner;
	
	SearchResultClickListener(AppsSearchView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (!owner.launcher.isAllAppsVisible() || owner.launcher.getAllAppsView().isEditMode()) {
			return;
		}
		
		// The clicked view's tag must hold the AppInfo.
		final AppInfo view = (AppInfo) v.getTag();
		
		owner.playClickFeedback(v, new SearchSelectRunnable(this, view));
	}
}
