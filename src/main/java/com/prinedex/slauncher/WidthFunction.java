/*
 * On click, clears the search history and saves it. If an adapter exists, it also invalidates the
 * list and empties the search text.
 */
package com.prinedex.slauncher;

import android.view.View;

class WidthFunction implements View.OnClickListener {
	final AppsSearchView owner;
	
	WidthFunction(AppsSearchView view) {
		this.owner = view;
	}

	@Override
	public void onClick(View v) {
		owner.searchHistory.clear();
		owner.saveHistory();
		if (owner.adapter != null) {
			owner.adapter.notifyDataSetInvalidated();
			owner.searchEdit.setText("");
		}	
	}
}
