/*
 * Runnable that calls updatePages(false) on the paged view when run.
 */
package com.prinedex.slauncher;

class DelayedPageUpdate implements Runnable {

	DelayedPageUpdate(PagedView pagedview) {
		view = pagedview;
	}

	@Override
	public void run() {
		view.updatePages(false);
	}

	final PagedView view;
}
