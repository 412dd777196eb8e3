/*
 * When run, plays the folder's selection-out animation and then re-enables multi-selection drawing
 * on the given cell layout.
 */
package com.prinedex.slauncher;

class AllAppsFolderUnblockRunnable implements Runnable {
	final AbstractCellLayout layout;
	final AllAppsFolder folder;
	
	AllAppsFolderUnblockRunnable(final AllAppsFolder folder, final AbstractCellLayout layout) {
		this.folder = folder;
		this.layout = layout;
	}

	@Override
	public void run() {
		folder.animateSelectionOut();
		layout.setBlockMultiSelDrawing(false);
	}
}
