/*
 * Removes every item on a page that belongs to any of the given packages. It walks the container's
 * children once and deletes matching shortcuts, folder entries, app widgets and home widgets from
 * the launcher database. Matched top-level views are collected and detached from the layout after
 * the walk. Folders stay in place and only lose their matching entries. A layout pass and a redraw
 * are requested only if at least one view was removed.
 */
package com.prinedex.slauncher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

class RemovePackageItemsRunnable implements Runnable
{
  final ViewGroup container;
  final HashSet packageNames;
  final AppWidgetManager appWidgetManager;
  final CellLayout layout;
  final Workspace workspace;

  RemovePackageItemsRunnable(Workspace workspace, ViewGroup container, HashSet packageNames, AppWidgetManager appWidgetManager, CellLayout layout)
  {
    this.workspace = workspace;
    this.container = container;
    this.packageNames = packageNames;
    this.appWidgetManager = appWidgetManager;
    this.layout = layout;
  }

  @Override
  public void run()
  {
    // Views are collected first and removed after the loop, so childCount and the child indices
    // stay valid during the walk.
    ArrayList removedViews = new ArrayList();
    removedViews.clear();
    int childCount = this.container.getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      View child = this.container.getChildAt(i);
      Object tag = child.getTag();
      if ((tag instanceof ShortcutInfo))
      {
        ShortcutInfo shortcut = (ShortcutInfo)tag;
        Intent intent = shortcut.intent;
        ComponentName component = intent.getComponent();
        // Only shortcuts with the MAIN action and an explicit component are checked; any other
        // shortcut, such as one with a null component, is kept.
        if (("android.intent.action.MAIN".equals(intent.getAction())) && (component != null))
        {
          // Names in a HashSet are unique, so a shortcut matches at most one name and its view is
          // added only once.
          Iterator nameIterator = this.packageNames.iterator();
          while (nameIterator.hasNext())
            if (((String)nameIterator.next()).equals(component.getPackageName()))
            {
              LauncherModel.deleteItemFromDatabase(workspace.launcher, shortcut);
              removedViews.add(child);
            }
        }
      }
      else if ((tag instanceof UserFolderInfo))
      {
        UserFolderInfo folder = (UserFolderInfo)tag;
        ArrayList folderItems = folder.items;
        int itemCount = folderItems.size();
        // Matches are gathered first and removed afterwards, so the folder's list is not changed
        // while the index loop reads it.
        ArrayList matches = new ArrayList();
        for (int index = 0; index < itemCount; index++)
        {
          // Every folder entry is cast to ShortcutInfo, so the folder must hold only shortcuts.
          ShortcutInfo shortcut = (ShortcutInfo)folderItems.get(index);
          Intent intent = shortcut.intent;
          ComponentName component = intent.getComponent();
          if (("android.intent.action.MAIN".equals(intent.getAction())) && (component != null))
          {
            Iterator nameIterator = this.packageNames.iterator();
            while (nameIterator.hasNext())
              if (((String)nameIterator.next()).equals(component.getPackageName()))
                matches.add(shortcut);
          }
        }
        Iterator matchIterator = matches.iterator();
        while (matchIterator.hasNext())
        {
          ShortcutInfo match = (ShortcutInfo)matchIterator.next();
          folder.removeItem(match);
          LauncherModel.deleteItemFromDatabase(workspace.launcher, match);
        }
      }
      else if ((tag instanceof LauncherAppWidgetInfo))
      {
        LauncherAppWidgetInfo widgetInfo = (LauncherAppWidgetInfo)tag;
        // The provider is looked up by widget id; a null result, such as for an id with no bound
        // provider, means the widget is kept.
        AppWidgetProviderInfo providerInfo = this.appWidgetManager.getAppWidgetInfo(widgetInfo.appWidgetId);
        if (providerInfo != null)
        {
          Iterator nameIterator = this.packageNames.iterator();
          while (nameIterator.hasNext())
            if (((String)nameIterator.next()).equals(providerInfo.provider.getPackageName()))
            {
              LauncherModel.deleteItemFromDatabase(workspace.launcher, widgetInfo);
              removedViews.add(child);
            }
        }
      }
      else if ((tag instanceof HomeWidgetInfo))
      {
        HomeWidgetInfo homeWidgetInfo = (HomeWidgetInfo)tag;
        // The package comes from LauncherHomeWidgetConfigureActivity for this widget id; a null
        // package means the widget is kept.
        String widgetPackage = LauncherHomeWidgetConfigureActivity.getWidgetPackage(workspace.getContext(), homeWidgetInfo.appWidgetId);
        if (widgetPackage != null)
        {
          Iterator nameIterator = this.packageNames.iterator();
          while (nameIterator.hasNext())
            if (((String)nameIterator.next()).equals(widgetPackage))
            {
              // The launcher removes the home widget before its database row is deleted.
              workspace.launcher.removeHomeWidget(homeWidgetInfo);
              LauncherModel.deleteItemFromDatabase(workspace.launcher, homeWidgetInfo);
              removedViews.add(child);
            }
        }
      }
    }
    int removedCount = removedViews.size();
    for (int index = 0; index < removedCount; index++)
    {
      View view = (View)removedViews.get(index);
      // removeViewInLayout does not request a layout itself, so one request is made below after
      // all removals.
      this.layout.removeViewInLayout(view);
      // Removed views that are drop targets are also unregistered from the drag controller.
      if ((view instanceof DropTarget))
        this.workspace.dragController.removeDropTarget((DropTarget)view);
    }
    if (removedCount > 0)
    {
      this.container.requestLayout();
      this.container.invalidate();
    }
  }
}
