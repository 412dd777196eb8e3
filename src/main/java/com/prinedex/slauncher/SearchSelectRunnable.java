/*
 * Completes a search selection after click feedback. It closes search, reports the app with
 * isTapEvent false, adds it to search history and clears the search text, reaching the search view
 * through the click listener.
 */
package com.prinedex.slauncher;

class SearchSelectRunnable implements Runnable {
	final SearchResultClickListener owner;
	final AppInfo item;
	
	SearchSelectRunnable(SearchResultClickListener owner, AppInfo item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public void run() {
		owner.owner.launcher.closeSearch();
		
		if (owner.owner.searchActionHandler != null) {
			owner.owner.searchActionHandler.onItemSelected(item, false);
		}
		
		owner.owner.addToSearchHistory(item);
		owner.owner.searchEdit.setText("");
	}
}
