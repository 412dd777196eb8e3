/*
 * When a drag ends, hides the hotseat preview and sets dragFlag, dropPending and dragPending;
 * WorkspaceActionModeCallback.onItemAdded reads dragFlag and clears it.
 */
package com.prinedex.slauncher;

class WorkspaceEditListener implements DragEndListener
{
  final Workspace workspace;

  WorkspaceEditListener(Workspace workspace)
  {
    this.workspace = workspace;
  }

  @Override
  public void onDragEnd()
  {
    this.workspace.dragFlag = true;
    this.workspace.hideHotseatPreview();
    this.workspace.dropPending = true;
    this.workspace.dragPending = true;
  }
}
