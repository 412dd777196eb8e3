package com.prinedex.slauncher;

import android.view.View;

/**
 * Tells the item controller that an item view has been placed in a layout.
 */
class ItemPlaceRunnable implements Runnable
{
  final CellLayout layout;
  final ItemInfo itemInfo;
  final View view;
  final Workspace workspace;

  ItemPlaceRunnable(Workspace paramWorkspace, ItemInfo paramItemInfo, View paramView, CellLayout paramCellLayout)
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
  }
}
