/*
 * Completes a pending drop by adding the dropped item through the launcher according to its
 * normalized type. The item goes to the workspace's current dropCell on the given container and
 * screen, and the layout's drop state is refreshed afterwards.
 */
package com.prinedex.slauncher;

import android.widget.Toast;

class ItemAddRunnable implements Runnable
{
  final WidgetItem pendingInfo;
  final ItemInfo itemInfo;
  final long container;
  final int screen;
  final CellLayout layout;
  final Workspace workspace;

  ItemAddRunnable(Workspace workspace, WidgetItem pendingInfo, ItemInfo itemInfo, long container, int screen, CellLayout layout)
  {
    this.workspace = workspace;
    this.pendingInfo = pendingInfo;
    this.itemInfo = itemInfo;
    this.container = container;
    this.screen = screen;
    this.layout = layout;
  }

  @Override
  public void run()
  {
    // From the casts and launcher calls, 4 adds an app widget, 50 a home widget and 1 a shortcut;
    // any other value throws IllegalStateException.
    switch (WidgetUtils.normalizeType(this.pendingInfo.itemType))
    {
      case 4:
      if (Launcher.isJellyBeanOrLater()) {
        // The span comes from itemInfo, so a 2x1 item gives {2, 1}.
        int[] span = { this.itemInfo.spanX, this.itemInfo.spanY };
        workspace.launcher.addAppWidgetFromDrop((Widget)this.pendingInfo, this.container, this.screen, this.workspace.dropCell, span, null);
        break;
      }
      // Below JellyBean the drop is refused with a short toast, and the method returns without
      // calling refreshDropState.
      Toast.makeText(workspace.getContext(), "Since: JellyBean", 0).show();
      return;
    case 50:
      int[] span = { this.itemInfo.spanX, this.itemInfo.spanY };
      workspace.launcher.addHomeWidgetFromDrop((HomeWidget)this.pendingInfo, this.container, this.screen, this.workspace.dropCell, span, null);
      break;
    case 1:
      workspace.launcher.addShortcutFromDrop(this.pendingInfo.component, this.container, this.screen, this.workspace.dropCell, null);
      break;
    default:
      throw new IllegalStateException("Unknown item type: " + this.pendingInfo.itemType);
    }
    this.layout.refreshDropState();
  }
}
