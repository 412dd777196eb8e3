/*
 * Builds and handles the edit menu for a long-pressed item. onSubMenuSelected adds two action bar
 * items and seven entries. onSubMenuDismissed sets each entry's checkable flag from the item's
 * type and turns on drag edit mode. onItemSelected runs the chosen action on the item's view,
 * finding the view again by cell if it was detached, and onItemAdded clears the drag overlay and
 * stops drag scrolling.
 */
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
  /**
   * itemView is the long-pressed view; container is the Workspace or Folder it came from, and it
   * decides which delete and move path runs.
   */
  final View itemView;
  final View container;

  WorkspaceActionModeCallback(Workspace workspace, View itemView, View container)
  {
    this.workspace = workspace;
    this.itemView = itemView;
    this.container = container;
  }

  @Override
  public boolean onItemDeselected(ActionModeItem parent, MenuItemImpl item)
  {
    return false;
  }

  @Override
  public boolean onItemSelected(ActionModeItem parent, MenuItemImpl item)
  {
    int action = item.getItemId();
    // For info, widget setting and add apps, the parent item is hidden before the action runs.
    if ((action == ACTION_INFO) || (action == ACTION_WIDGET_SETTING) || (action == ACTION_ADD_APPS))
      parent.setVisible(false);
    this.workspace.hideHotseatPreview();
    View view = this.itemView;
    // The lookup happens only for workspace items; a detached view inside a folder is used as it
    // is.
    if ((this.itemView.getParent() == null) && ((this.container instanceof Workspace)))
    {
      // The original view is detached; look up the view now occupying the same cell.
      ItemInfo info = (ItemInfo)this.itemView.getTag();
      // Hotseat items are looked up on the hotseat page given by info.screen, and all other items
      // on the workspace page.
      CellLayout layout = (CellLayout)(info.container == Workspace.CONTAINER_HOTSEAT ? this.workspace.launcher.getHotseat() : this.workspace.launcher.getWorkspace()).getPageAt(info.screen);
      view = null;
      for (int i = 0; i < layout.getPageChildCount(); i++)
      {
        View child = layout.getPageChildAt(i);
        ItemInfo childInfo = (ItemInfo)child.getTag();
        // The match is by cell only, so for an item at cell (2, 3) the child now at (2, 3) is
        // used.
        if ((childInfo.cellX == info.cellX) && (childInfo.cellY == info.cellY))
        {
          view = child;
          break;
        }
      }
      // If no child occupies the cell, the selection counts as handled but no action runs and
      // expandActionView is skipped.
      if (view == null)
        return true;
    }
    switch (action)
    {
    case ACTION_DELETE:
      this.workspace.clearDragOverlay();
      // Workspace removal takes the view and its ItemInfo, while folder removal takes only the
      // ShortcutInfo tag.
      if ((this.container instanceof Workspace))
      {
        ((Workspace)this.container).removeItem(view, (ItemInfo)view.getTag());
        break;
      }
      if ((this.container instanceof Folder))
      {
        Folder folder = (Folder)this.container;
        folder.removeItem((ShortcutInfo)view.getTag());
        // A folder left with fewer than two items is closed; for example, deleting one of two apps
        // leaves one, so the folder closes.
        if (folder.getItemCount() < 2)
          this.workspace.launcher.closeFolder();
      }
      break;
    case ACTION_INFO:
    {
      Object tag = view.getTag();
      ComponentName component;
      // The component comes from an AppInfo, or from a ShortcutInfo's intent; any other tag, or a
      // shortcut without an intent, gives null and no info screen.
      if ((tag instanceof AppInfo))
        component = ((AppInfo)tag).componentName;
      else if ((tag instanceof ShortcutInfo))
      {
        Intent intent = ((ShortcutInfo)tag).intent;
        if (intent != null)
          component = intent.getComponent();
        else
          component = null;
      }
      else
        component = null;
      if (component != null)
        this.workspace.launcher.showAppInfo(component);
      break;
    }
    case ACTION_MOVE:
      // onPageSelected in parent 1 moves placeholderView. A folder is closed before the switcher
      // opens.
      this.workspace.placeholderView = view;
      if ((this.container instanceof Folder))
      {
        Folder folder = (Folder)this.container;
        this.workspace.launcher.closeFolder(folder, false);
      }
      this.workspace.enterSwitcherMode(true, 1);
      break;
    case ACTION_CHANGE_ICON:
      this.workspace.launcher.changeItemIcon((ItemInfo)view.getTag());
      break;
    case ACTION_CHANGE_NAME:
      this.workspace.launcher.renameItem((ItemInfo)view.getTag());
      break;
    case ACTION_ADD_APPS:
    {
      ItemInfo folderInfo = (ItemInfo)view.getTag();
      this.workspace.launcher.setEditingItem(folderInfo);
      // The folder is stored as the launcher's editing item first; the chooser then gets the
      // folder id as the folderId extra and is started for a result with request code 15.
      Intent intent = new Intent(this.workspace.launcher, FolderAppChooseActivity.class);
      intent.putExtra("folderId", folderInfo.id);
      this.workspace.launcher.startActivityForResultSafely(intent, 15);
      break;
    }
    case ACTION_WIDGET_SETTING:
    {
      HomeWidgetInfo widgetInfo = (HomeWidgetInfo)view.getTag();
      ComponentName configureComponent = widgetInfo.configureComponent;
      // Without a configure component nothing is started, and the method goes straight to the
      // common ending.
      if (configureComponent != null)
      {
        Intent intent = new Intent();
        intent.setComponent(configureComponent);
        intent.putExtra("homeWidgetId", widgetInfo.appWidgetId);
        intent.putExtra("homeWidgetType", widgetInfo.itemType);
        // The widget package is read from the widget's preferences under "tp", or null if it is
        // absent.
        intent.putExtra("homeWidgetPackage", LauncherHomeWidgetConfigureActivity.getWidgetPrefs(this.workspace.getContext(), widgetInfo.appWidgetId).getString("tp", null));
        // Only type 55 also receives the view's current width and height in pixels.
        if (widgetInfo.itemType == 55)
        {
          intent.putExtra("w", view.getWidth());
          intent.putExtra("h", view.getHeight());
        }
        this.workspace.launcher.startActivityWithTag(intent, "widgetconfigure");
      }
      break;
    }
    default:
      break;
    }
    // The edit parent ends with the action, as the drawer's does. Always true, so the selection
    // counts as handled even for unknown ids.
    parent.expandActionView();
    return true;
  }

  @Override
  public void onItemAdded(ActionModeItem item)
  {
    this.workspace.clearDragOverlay();
    // dragFlag is set by WorkspaceEditListener when a drag ends; the added item is checked once
    // and the flag is cleared, so later additions are not checked.
    if (this.workspace.dragFlag)
    {
      item.setChecked(true);
      this.workspace.dragFlag = false;
    }
    // The drag scroll listener is removed only when both it and the launcher's drag scroller
    // exist.
    if ((this.workspace.dragScrollListener != null) && (this.workspace.launcher.getDragScroller() != null))
      this.workspace.launcher.getDragScroller().removeListener(this.workspace.dragScrollListener);
  }

  @Override
  public void onItemChanged(ActionModeItem item)
  {
  }

  @Override
  public void onItemRemoved(ActionModeItem item)
  {
  }

  @Override
  public boolean onSubMenuDismissed(ActionModeItem parent, Menu subMenu)
  {
    subMenu.findActionItem(0).setVisible(false);
    subMenu.findActionItem(1).setVisible(false);
    parent.setOrder(R.drawable.actionbar_homescreen_actionmode_bg);
    Object tag = this.itemView.getTag();
    ComponentName component;
    if ((tag instanceof AppInfo))
      component = ((AppInfo)tag).componentName;
    else if ((tag instanceof ShortcutInfo))
    {
      Intent intent = ((ShortcutInfo)tag).intent;
      if (intent != null)
        component = intent.getComponent();
      else
        component = null;
    }
    else
      component = null;
    subMenu.findItem(ACTION_INFO).setCheckable(component != null);
    // Item types 0 and 1 can change their icon and name, type 2 gets add apps, and only home
    // widgets with a configure component get widget setting.
    boolean editable = ((tag instanceof ItemInfo)) && ((((ItemInfo)tag).itemType == 0) || (((ItemInfo)tag).itemType == 1));
    subMenu.findItem(ACTION_CHANGE_ICON).setCheckable(editable);
    subMenu.findItem(ACTION_CHANGE_NAME).setCheckable(editable);
    boolean isFolder = ((tag instanceof ItemInfo)) && (((ItemInfo)tag).itemType == 2);
    subMenu.findItem(ACTION_ADD_APPS).setCheckable(isFolder);
    boolean hasConfigure = ((tag instanceof HomeWidgetInfo)) && (((HomeWidgetInfo)tag).configureComponent != null);
    subMenu.findItem(ACTION_WIDGET_SETTING).setCheckable(hasConfigure);
    // Turns on edit parent in the drag controller.
    this.workspace.launcher.getDragController().setEditMode(true);
    return true;
  }

  @Override
  public boolean onSubMenuSelected(ActionModeItem parent, Menu subMenu)
  {
    // The two action bar items, built from the close button and context search layouts, come
    // before the seven entries.
    subMenu.addActionItem(new ActionBarItem(subMenu, 0, 0, R.layout.actionbar_close_button_layout));
    subMenu.addActionItem(new ActionBarItem(subMenu, 0, 1, R.layout.actionbar_context_search_button));
    // Each entry uses its ACTION_* constant as the item id that onItemSelected reads back, with
    // its icon taken from the theme manager.
    subMenu.add(0, ACTION_MOVE, 0, R.string.menu_move).setIcon(this.workspace.launcher.getThemeManager().getDrawable(R.drawable.ic_actionmode_move));
    subMenu.add(0, ACTION_INFO, 0, R.string.info_target_label).setIcon(this.workspace.launcher.getThemeManager().getDrawable(R.drawable.ic_actionmode_info));
    subMenu.add(0, ACTION_DELETE, 0, R.string.delete_zone_label_workspace).setIcon(this.workspace.launcher.getThemeManager().getDrawable(R.drawable.ic_actionmode_delete));
    subMenu.add(0, ACTION_CHANGE_ICON, 0, "Change Icon").setIcon(this.workspace.launcher.getThemeManager().getDrawable(R.drawable.ic_actionmode_icon));
    subMenu.add(0, ACTION_CHANGE_NAME, 0, "Change Name").setIcon(this.workspace.launcher.getThemeManager().getDrawable(R.drawable.ic_actionmode_rename));
    subMenu.add(0, ACTION_ADD_APPS, 0, "Add apps").setIcon(this.workspace.launcher.getThemeManager().getDrawable(R.drawable.ic_actionmode_add_app));
    subMenu.add(0, ACTION_WIDGET_SETTING, 0, "widget setting").setIcon(this.workspace.launcher.getThemeManager().getDrawable(R.drawable.ic_actionmode_widget_setting));
    return true;
  }
}
