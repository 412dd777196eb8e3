/*
 * When a filter pass completes, makes the search view visible and notifies the all-apps host if
 * there is one.
 */
package com.prinedex.slauncher;

import android.view.View;
import android.widget.Filter;

class VoidFunction implements Filter.FilterListener {
	final AppsSearchView owner;
	
	VoidFunction(AppsSearchView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFilterComplete(int nr) {
		owner.setVisibility(View.VISIBLE);
		if (owner.getAllAppsHost() != null) {
			owner.getAllAppsHost().onSearchFilterComplete();
		}
	}

}
