/*
 * Drag listener for the switcher that forwards the start and end of each drag to the launcher's
 * all-apps drag hooks.
 */
package com.prinedex.slauncher;

class SwitcherDragEventSink implements DragListener {
	final AppsCustomizePagedView pagedView;

	SwitcherDragEventSink(AppsCustomizePagedView pagedView) {
		this.pagedView = pagedView;
	}
	
	@Override
	public void onDragStart(DragSource source, Object info, int dragAction) {
		pagedView.launcher.onAllAppsDragStart();
	}

	@Override
	public void onDragStop() {
		pagedView.launcher.onAllAppsDragEnd();
	}
}
