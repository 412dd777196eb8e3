package com.prinedex.slauncher;

/**
 * Runs the switcher's long press once the press has lasted the long-press timeout.
 */
class PagedViewResetRunnable implements Runnable {
	final PagedViewSwitcher switcher;

	PagedViewResetRunnable(PagedViewSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void run() {
		// The long press takes the gesture: the tap is no longer pending when the finger lifts.
		switcher.tapPending = false;
		switcher.performLongPress();
	}
}
