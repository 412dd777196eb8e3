/*
 * When run, clears the switcher's pending-tap flag before dispatching a card long press.
 */
package com.prinedex.slauncher;

class CardSwitcherResetTask implements Runnable {

	final PagedViewCardSwitcher switcher;
	
	
	CardSwitcherResetTask(PagedViewCardSwitcher switcherView) {
		switcher = switcherView;
	}
	
    @Override
    public void run() {
        switcher.tapPending = false;
        switcher.dispatchCardLongPress();
    }
}
