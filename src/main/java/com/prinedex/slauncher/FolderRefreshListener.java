/*
 * When its timer fires, reorders the folder's items between its emptyCell and targetCell, then
 * lays out the folder again.
 */
package com.prinedex.slauncher;

class FolderRefreshListener implements TimerListener
{
  final AbstractFolder folder;

  FolderRefreshListener(AbstractFolder folder)
  {
    this.folder = folder;
  }

  @Override
  public void onTimerFired(ResettableTimer timer)
  {
    this.folder.reorderItems(this.folder.emptyCell, this.folder.targetCell);
    this.folder.refreshLayout();
  }
}
