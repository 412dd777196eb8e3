package com.prinedex.slauncher;

/**
 * Runs a deferred page reset.
 */
class PagedViewResetRunnable implements Runnable {
	final PagedViewSwitcher switcher;

	PagedViewResetRunnable(PagedViewSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void run() {
		// The pending flag is cleared before resetPages runs.
		switcher.resetPending = false;
		switcher.resetPages();
	}
}
