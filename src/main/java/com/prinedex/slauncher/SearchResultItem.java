package com.prinedex.slauncher;

/**
 * Item used to present an app in the search results
 *
 */
class SearchResultItem {
	final AppsSearchView owner;

	/**
	 * The app for this item
	 */
	AppInfo app;
	/**
	 * The index of the item
	 */
	int index;
	
	/**
	 * Flag if the item is a history delete button or a real search result.
	 */
	boolean isHistoryFooter;
	
	/**
	 * app stays null for the history footer, which sets isHistoryFooter to true.
	 */
	SearchResultItem(AppsSearchView view) {
		this.owner = view;
		this.isHistoryFooter = false;
	}
}
