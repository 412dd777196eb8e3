/*
 * Deferred step that hands a placed item, its view and the cell layout it landed in to the
 * launcher's item controller, with no folder-icon notification.
 */
package com.prinedex.slauncher;

import android.view.View;

class ItemPlaceRunnable implements Runnable
{
  final CellLayout layout;
  final ItemInfo itemInfo;
  final View view;
  final Workspace workspace;

  ItemPlaceRunnable(Workspace workspace, ItemInfo itemInfo, View view, CellLayout layout)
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
  }
}
