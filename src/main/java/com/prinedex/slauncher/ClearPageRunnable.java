/*
 * Runnable that refreshes the paged view's pages, passing -1 as the page and false as the flag.
 */
package com.prinedex.slauncher;

class ClearPageRunnable implements Runnable
{
	final AppsCustomizePagedView pagedView;

	ClearPageRunnable(AppsCustomizePagedView pagedView) {
		this.pagedView = pagedView;
	}

	@Override
	public void run() {
		pagedView.refreshPages(-1, false);
	}
}
