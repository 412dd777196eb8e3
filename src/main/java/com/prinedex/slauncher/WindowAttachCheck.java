/*
 * Delayed long-press check for a widget host view: rememberAttachCount is called when the press
 * starts, and run then long-clicks only if the view is still in the same window session.
 */
package com.prinedex.slauncher;

class WindowAttachCheck implements Runnable {
	final LauncherAppWidgetHostView view;
	private int attachCount;
	
	WindowAttachCheck(final LauncherAppWidgetHostView v) {
		view = v;
	}
	
	@Override
	public void run() {
        // Only long-click while still attached in the same window session
        if (view.getParent() != null && view.hasWindowFocus() &&
                attachCount == view.getWindowAttachCount() &&
                !view.longPressPending) {
            final boolean handled = view.performLongClick();
            if (handled) {
                // Setting the flag blocks a second long click for the same press.
                view.longPressPending = true;
            }
        }
	}
	
	public void rememberAttachCount() {
		// A re-attach between this call and run changes the count, which cancels the long click.
		attachCount = view.getWindowAttachCount();
	}
}
