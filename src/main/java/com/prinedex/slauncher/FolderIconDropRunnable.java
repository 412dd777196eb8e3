package com.prinedex.slauncher;

import android.view.View;

/**
 * Like ItemPlaceRunnable, but also tells the launcher when the placed view is a folder icon.
 */
class FolderIconDropRunnable implements Runnable
{
  final ItemInfo itemInfo;
  final CellLayout layout;
  final View view;
  final Workspace workspace;

  FolderIconDropRunnable(Workspace paramWorkspace, ItemInfo paramItemInfo, View paramView, CellLayout paramCellLayout)
  {
    this.workspace = paramWorkspace;
    this.itemInfo = paramItemInfo;
    this.view = paramView;
    this.layout = paramCellLayout;
  }

  @Override
  public void run()
  {
    workspace.launcher.getItemController().onItemPlaced(this.itemInfo, this.view, this.layout);
    if ((this.view instanceof FolderIcon))
      workspace.launcher.onFolderIconDropped();
  }
}
