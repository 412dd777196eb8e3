/*
 * Widget item with an integer size; the copy constructor carries over id, spans, size and title.
 */
package com.prinedex.slauncher;

class FixedWidget extends WidgetItem {
	int size;

	public FixedWidget(int size) {
		this.size = size;
	}

	public FixedWidget(FixedWidget info) {
		this.id = info.id;
		this.spanX = info.spanX;
		this.spanY = info.spanY;
		this.size = info.size;
		this.title = info.title;
	}

	@Override
	public String toString() {
		return "FixedWidget: " + this.title;
	}
}
