/*
 * When run, empties the owning search view's text field.
 */
package com.prinedex.slauncher;

class ClearSearchTextRunnable implements Runnable {
	final AppsSearchView owner;
	
	ClearSearchTextRunnable(AppsSearchView view) {
		this.owner = view;
	}
	
	@Override
	public void run() {
		owner.searchEdit.setText("");		
	}
}
