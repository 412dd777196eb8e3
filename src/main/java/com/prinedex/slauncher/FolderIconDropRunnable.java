/*
 * Reports a dropped item to the launcher's item controller. If the placed view is a folder icon,
 * it also tells the launcher that a folder icon was dropped.
 */
package com.prinedex.slauncher;

import android.view.View;

class FolderIconDropRunnable implements Runnable
{
  final ItemInfo itemInfo;
  final CellLayout layout;
  final View view;
  final Workspace workspace;

  FolderIconDropRunnable(Workspace workspace, ItemInfo itemInfo, View view, CellLayout layout)
  {
    this.workspace = workspace;
    this.itemInfo = itemInfo;
    this.view = view;
    this.layout = layout;
  }

  @Override
  public void run()
  {
    workspace.launcher.getItemController().onItemPlaced(this.itemInfo, this.view, this.layout);
    // The item controller is told first for every view; the folder callback is extra.
    if ((this.view instanceof FolderIcon))
      workspace.launcher.onFolderIconDropped();
  }
}
