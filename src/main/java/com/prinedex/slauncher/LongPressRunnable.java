/*
 * Performs a pending long click on a widget host view; call saveAttachCount when scheduling it,
 * because the click is skipped once the view is detached, reattached, unfocused or ignoring
 * touches.
 */
package com.prinedex.slauncher;

class LongPressRunnable implements Runnable {

	final LauncherHomeWidgetHostView view;

	private int attachCount;

	LongPressRunnable(LauncherHomeWidgetHostView v) {
		view = v;
	}

	public void run() {
		if (view.getParent() != null && view.hasWindowFocus()
				&& attachCount == view.getWindowAttachCount()
				&& !view.ignoreTouch && view.performLongClick()) {
			view.ignoreTouch = true;
		}
	}

	public void saveAttachCount() {
		attachCount = view.getWindowAttachCount();
	}

}
