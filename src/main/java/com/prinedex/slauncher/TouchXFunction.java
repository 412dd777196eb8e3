/*
 * Refilters the search results on every change to the search text.
 */
package com.prinedex.slauncher;

import android.text.Editable;
import android.text.TextWatcher;

class TouchXFunction implements TextWatcher {
	final AppsSearchView owner;
	
	TouchXFunction(AppsSearchView owner) {
		this.owner  = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Creates the adapter on the first change if the owner has none yet.
		if (owner.adapter == null) {
			owner.adapter = new SearchResultsAdapter(owner);
		}

		// The text is trimmed, so whitespace-only input filters as empty and shows the history
		// instead of matches.
		String currentText = "" + s;
		currentText = currentText.trim();
				
		owner.adapter.getFilter().filter(currentText);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// do nothing
	}

	@Override
	public void afterTextChanged(Editable s) {
		// do nothing
	}
}
