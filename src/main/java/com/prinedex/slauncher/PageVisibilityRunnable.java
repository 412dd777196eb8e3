/*
 * Runnable that makes one switcher page visible when it runs.
 */
package com.prinedex.slauncher;

import android.view.View;

class PageVisibilityRunnable implements Runnable {
	final AppsCustomizePagedView pagedView;
	final int page;

	PageVisibilityRunnable(AppsCustomizePagedView pagedView,int page) {
		this.pagedView = pagedView;
		this.page = page;
	}
	
	@Override
	public void run() {
        pagedView.switcher.setVisibilityPage(page, View.VISIBLE);
	}
	
}
