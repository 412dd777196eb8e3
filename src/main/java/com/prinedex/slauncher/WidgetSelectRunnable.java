/*
 * Marks the widget as long-pressed when no widget is pressed yet. If it has a listener, it also
 * notifies the listener and records the widget as the shared pressedWidget.
 */
package com.prinedex.slauncher;

class WidgetSelectRunnable implements Runnable {

	final PagedViewWidget widget;

	WidgetSelectRunnable(PagedViewWidget widget) {
		this.widget = widget;
	}

	@Override
	public void run() {
		if (PagedViewWidget.pressedWidget == null) {
			if (widget.listener != null) {
				widget.listener.onViewPressed(widget);
				PagedViewWidget.pressedWidget = widget;
			}
			widget.longPressed = true;
		}
	}
}
