/*
 * When the hover timer fires, shows the folder-accept ring on the hovered cell. It reuses or
 * creates the workspace's current ring animator, points it at the cell and layout, and puts the
 * workspace into folder hover.
 */
package com.prinedex.slauncher;

class FolderRingAnimatorListener implements TimerListener{
	int cellX;
	int cellY;
	CellLayout layout;
	final Workspace workspace;

	public FolderRingAnimatorListener(Workspace workspace,
			CellLayout layout, int cellX, int cellY) {
		this.workspace = workspace;
		this.layout = layout;
		this.cellX = cellX;
		this.cellY = cellY;
	}

	@Override
	public void onTimerFired(ResettableTimer timerId)
  {
	// The animator is created once and kept on the workspace, so later hovers reuse the same
	// instance.
	if (workspace.folderRingAnimatorCurrent == null) {
		workspace.folderRingAnimatorCurrent = workspace.getFolderRingAnimator();
	}
	workspace.folderRingAnimatorCurrent.setCell(cellX, cellY);
	workspace.folderRingAnimatorCurrent.setCellLayout(this.layout);
	workspace.folderRingAnimatorCurrent.animateToAcceptState();

	layout.showFolderAccept(workspace.folderRingAnimatorCurrent);
	layout.clearDragOutlines();
	// Drag outlines are cleared before this point; folderHoverPending and drag mode 1 record the
	// hover on the workspace.
	workspace.folderHoverPending = true;
	workspace.setDragMode(1);
  }
}
