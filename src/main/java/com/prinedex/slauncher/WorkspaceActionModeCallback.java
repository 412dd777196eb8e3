package com.prinedex.slauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.dlto.atom.launcher.R;

/**
 * Edit menu for a long-pressed item in the workspace, hotseat or a folder. The ACTION_* values are
 * the ids given to Menu.add and read back by onItemSelected.
 */
class WorkspaceActionModeCallback implements MenuCallback
{
  static final int ACTION_DELETE = 0;
  static final int ACTION_INFO = 1;
  static final int ACTION_MOVE = 2;
  static final int ACTION_CHANGE_ICON = 3;
  static final int ACTION_CHANGE_NAME = 4;
  static final int ACTION_ADD_APPS = 5;
  static final int ACTION_WIDGET_SETTING = 6;
  final Workspace workspace;
  final View itemView;
  final View container;

  WorkspaceActionModeCallback(Workspace paramWorkspace, View paramView1, View paramView2)
  {
    this.workspace = paramWorkspace;
    this.itemView = paramView1;
    this.container = paramView2;
  }

  @Override
  public boolean onItemDeselected(ActionModeItem paramx, MenuItemImpl paramuc)
  {
    return false;
  }

  @Override
  public boolean onItemSelected(ActionModeItem paramx, MenuItemImpl paramuc)
  {
    int action = paramuc.getItemId();
    // Info, widget setting and add apps hand off to other screens, so the edit handle is hidden
    // first.
    if ((action == ACTION_INFO) || (action == ACTION_WIDGET_SETTING) || (action == ACTION_ADD_APPS))
      paramx.setVisible(false);
    this.workspace.hideHotseatPreview();
    View localView1 = this.itemView;
    if ((this.itemView.getParent() == null) && ((this.container instanceof Workspace)))
    {
      // The original view is detached; look up the view now occupying the same cell.
      ItemInfo localItemInfo2 = (ItemInfo)this.itemView.getTag();
      // Container -101 selects the hotseat and anything else the workspace; the item's screen
      // picks the page, and its cellX and cellY pick the view.
      CellLayout localCellLayout = (CellLayout)(localItemInfo2.container == -101L ? this.workspace.launcher.getHotseat() : this.workspace.launcher.getWorkspace()).getPageAt(localItemInfo2.screen);
      localView1 = null;
      for (int i1 = 0; i1 < localCellLayout.getPageChildCount(); i1++)
      {
        View localView2 = localCellLayout.getPageChildAt(i1);
        ItemInfo localItemInfo3 = (ItemInfo)localView2.getTag();
        if ((localItemInfo3.cellX == localItemInfo2.cellX) && (localItemInfo3.cellY == localItemInfo2.cellY))
        {
          localView1 = localView2;
          break;
        }
      }
      // No view occupies that cell, so the selection is consumed and nothing happens.
      if (localView1 == null)
        return true;
    }
    switch (action)
    {
    case ACTION_DELETE:
      this.workspace.clearDragOverlay();
      if ((this.container instanceof Workspace))
      {
        ((Workspace)this.container).removeItem(localView1, (ItemInfo)localView1.getTag());
        break;
      }
      // Folder removal takes the tag as a ShortcutInfo.
      if ((this.container instanceof Folder))
      {
        Folder localFolder = (Folder)this.container;
        localFolder.removeItem((ShortcutInfo)localView1.getTag());
        // A folder left with fewer than two items is closed.
        if (localFolder.getItemCount() < 2)
          this.workspace.launcher.closeFolder();
      }
      break;
    case ACTION_INFO:
    {
      // The component comes from an AppInfo, or from a shortcut's explicit intent. Anything else
      // shows no info.
      Object localObject3 = localView1.getTag();
      ComponentName localComponentName1;
      if ((localObject3 instanceof AppInfo))
        localComponentName1 = ((AppInfo)localObject3).componentName;
      else if ((localObject3 instanceof ShortcutInfo))
      {
        Intent localIntent3 = ((ShortcutInfo)localObject3).intent;
        if (localIntent3 != null)
          localComponentName1 = localIntent3.getComponent();
        else
          localComponentName1 = null;
      }
      else
        localComponentName1 = null;
      if (localComponentName1 != null)
        this.workspace.launcher.showAppInfo(localComponentName1);
      break;
    }
    case ACTION_MOVE:
      // onPageSelected in mode 1 moves placeholderView. A folder is closed before the switcher
      // opens.
      this.workspace.placeholderView = localView1;
      if ((this.container instanceof Folder))
      {
        Folder localFolder = (Folder)this.container;
        this.workspace.launcher.closeFolder(localFolder, false);
      }
      this.workspace.enterSwitcherMode(true, 1);
      break;
    case ACTION_CHANGE_ICON:
      this.workspace.launcher.changeItemIcon((ItemInfo)localView1.getTag());
      break;
    case ACTION_CHANGE_NAME:
      this.workspace.launcher.renameItem((ItemInfo)localView1.getTag());
      break;
    case ACTION_ADD_APPS:
    {
      ItemInfo localItemInfo1 = (ItemInfo)localView1.getTag();
      this.workspace.launcher.setEditingItem(localItemInfo1);
      Intent localIntent1 = new Intent(this.workspace.launcher, FolderAppChooseActivity.class);
      // Passes the folder id as "folderId"; request code 15 identifies the result.
      localIntent1.putExtra("folderId", localItemInfo1.id);
      this.workspace.launcher.startActivityForResultSafely(localIntent1, 15);
      break;
    }
    case ACTION_WIDGET_SETTING:
    {
      HomeWidgetInfo localHomeWidgetInfo = (HomeWidgetInfo)localView1.getTag();
      ComponentName localComponentName2 = localHomeWidgetInfo.configureComponent;
      // Widgets without a configure component do nothing.
      if (localComponentName2 != null)
      {
        Intent localIntent2 = new Intent();
        localIntent2.setComponent(localComponentName2);
        localIntent2.putExtra("homeWidgetId", localHomeWidgetInfo.appWidgetId);
        localIntent2.putExtra("homeWidgetType", localHomeWidgetInfo.itemType);
        // The "tp" preference is passed as the package, or null if it is unset.
        localIntent2.putExtra("homeWidgetPackage", LauncherHomeWidgetConfigureActivity.getWidgetPrefs(this.workspace.getContext(), localHomeWidgetInfo.appWidgetId).getString("tp", null));
        // Only item type 55 also receives the view's current width and height in pixels.
        if (localHomeWidgetInfo.itemType == 55)
        {
          localIntent2.putExtra("w", localView1.getWidth());
          localIntent2.putExtra("h", localView1.getHeight());
        }
        this.workspace.launcher.startActivityWithTag(localIntent2, "widgetconfigure");
      }
      break;
    }
    default:
      break;
    }
    // The edit mode ends with the action, as the drawer's does. Always true, so the selection
    // counts as handled even for unknown ids.
    paramx.expandActionView();
    return true;
  }

  @Override
  public void onItemAdded(ActionModeItem paramx)
  {
    this.workspace.clearDragOverlay();
    // dragFlag is set by WorkspaceEditListener.onDragEnd; here it checks the handle once and
    // clears the flag.
    if (this.workspace.dragFlag)
    {
      paramx.setChecked(true);
      this.workspace.dragFlag = false;
    }
    // The drag scroll listener is removed only when both it and the drag scroller exist.
    if ((this.workspace.dragScrollListener != null) && (this.workspace.launcher.getDragScroller() != null))
      this.workspace.launcher.getDragScroller().removeListener(this.workspace.dragScrollListener);
  }

  @Override
  public void onItemChanged(ActionModeItem paramx)
  {
  }

  @Override
  public void onItemRemoved(ActionModeItem paramx)
  {
  }

  @Override
  public boolean onSubMenuDismissed(ActionModeItem paramx, Menu paramz)
  {
    // Hides the action items with ids 0 and 1.
    paramz.findActionItem(0).setVisible(false);
    paramz.findActionItem(1).setVisible(false);
    paramx.setOrder(R.drawable.actionbar_homescreen_actionmode_bg);
    Object localObject = this.itemView.getTag();
    ComponentName localComponentName;
    if ((localObject instanceof AppInfo))
      localComponentName = ((AppInfo)localObject).componentName;
    else if ((localObject instanceof ShortcutInfo))
    {
      Intent localIntent = ((ShortcutInfo)localObject).intent;
      if (localIntent != null)
        localComponentName = localIntent.getComponent();
      else
        localComponentName = null;
    }
    else
      localComponentName = null;
    // Each entry is checkable only when it applies. Info needs a component, icon and name need
    // itemType 0 or 1, add apps needs type 2, and widget setting needs a configure component.
    paramz.findItem(ACTION_INFO).setCheckable(localComponentName != null);
    boolean editable = ((localObject instanceof ItemInfo)) && ((((ItemInfo)localObject).itemType == 0) || (((ItemInfo)localObject).itemType == 1));
    paramz.findItem(ACTION_CHANGE_ICON).setCheckable(editable);
    paramz.findItem(ACTION_CHANGE_NAME).setCheckable(editable);
    boolean isFolder = ((localObject instanceof ItemInfo)) && (((ItemInfo)localObject).itemType == 2);
    paramz.findItem(ACTION_ADD_APPS).setCheckable(isFolder);
    boolean hasConfigure = ((localObject instanceof HomeWidgetInfo)) && (((HomeWidgetInfo)localObject).configureComponent != null);
    paramz.findItem(ACTION_WIDGET_SETTING).setCheckable(hasConfigure);
    // Turns on edit mode in the drag controller.
    this.workspace.launcher.getDragController().setEditMode(true);
    return true;
  }

  @Override
  public boolean onSubMenuSelected(ActionModeItem paramx, Menu paramz)
  {
    // Creates the entries; onSubMenuDismissed sets their per-item state.
    paramz.addActionItem(new ActionBarItem(paramz, 0, 0, R.layout.actionbar_close_button_layout));
    paramz.addActionItem(new ActionBarItem(paramz, 0, 1, R.layout.actionbar_context_search_button));
    paramz.add(0, ACTION_MOVE, 0, R.string.menu_move).setIcon(this.workspace.launcher.getThemeManager().getDrawable(R.drawable.ic_actionmode_move));
    paramz.add(0, ACTION_INFO, 0, R.string.info_target_label).setIcon(this.workspace.launcher.getThemeManager().getDrawable(R.drawable.ic_actionmode_info));
    paramz.add(0, ACTION_DELETE, 0, R.string.delete_zone_label_workspace).setIcon(this.workspace.launcher.getThemeManager().getDrawable(R.drawable.ic_actionmode_delete));
    paramz.add(0, ACTION_CHANGE_ICON, 0, "Change Icon").setIcon(this.workspace.launcher.getThemeManager().getDrawable(R.drawable.ic_actionmode_icon));
    paramz.add(0, ACTION_CHANGE_NAME, 0, "Change Name").setIcon(this.workspace.launcher.getThemeManager().getDrawable(R.drawable.ic_actionmode_rename));
    paramz.add(0, ACTION_ADD_APPS, 0, "Add apps").setIcon(this.workspace.launcher.getThemeManager().getDrawable(R.drawable.ic_actionmode_add_app));
    paramz.add(0, ACTION_WIDGET_SETTING, 0, "widget setting").setIcon(this.workspace.launcher.getThemeManager().getDrawable(R.drawable.ic_actionmode_widget_setting));
    return true;
  }
}
