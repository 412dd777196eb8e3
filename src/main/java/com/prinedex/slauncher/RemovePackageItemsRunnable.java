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

/**
 * Removes from one container every item that belongs to one of the given packages: shortcuts,
 * shortcuts inside folders, app widgets and home widgets.
 */
class RemovePackageItemsRunnable implements Runnable
{
  final ViewGroup container;
  final HashSet packageNames;
  final AppWidgetManager appWidgetManager;
  final CellLayout layout;
  final Workspace workspace;

  RemovePackageItemsRunnable(Workspace paramWorkspace, ViewGroup paramViewGroup, HashSet paramHashSet, AppWidgetManager paramAppWidgetManager, CellLayout paramCellLayout)
  {
    this.workspace = paramWorkspace;
    this.container = paramViewGroup;
    this.packageNames = paramHashSet;
    this.appWidgetManager = paramAppWidgetManager;
    this.layout = paramCellLayout;
  }

  @Override
  public void run()
  {
    // Views are collected and removed after the loop, so child indexes stay stable while
    // iterating.
    ArrayList localArrayList = new ArrayList();
    localArrayList.clear();
    int i = this.container.getChildCount();
    for (int j = 0; j < i; j++)
    {
      View localView = this.container.getChildAt(j);
      Object localObject1 = localView.getTag();
      if ((localObject1 instanceof ShortcutInfo))
      {
        ShortcutInfo localShortcutInfo = (ShortcutInfo)localObject1;
        Intent localIntent2 = localShortcutInfo.intent;
        ComponentName localComponentName2 = localIntent2.getComponent();
        // Only launcher shortcuts match, meaning a MAIN action with an explicit component; other
        // shortcuts are kept.
        if (("android.intent.action.MAIN".equals(localIntent2.getAction())) && (localComponentName2 != null))
        {
          Iterator localIterator3 = this.packageNames.iterator();
          // Names in a set are distinct, so at most one matches and each item is deleted once.
          while (localIterator3.hasNext())
            if (((String)localIterator3.next()).equals(localComponentName2.getPackageName()))
            {
              LauncherModel.deleteItemFromDatabase(workspace.launcher, localShortcutInfo);
              localArrayList.add(localView);
            }
        }
      }
      else if ((localObject1 instanceof UserFolderInfo))
      {
        UserFolderInfo localUserFolderInfo = (UserFolderInfo)localObject1;
        ArrayList localArrayList2 = localUserFolderInfo.items;
        int i1 = localArrayList2.size();
        // Matches are gathered first so the folder's items list is not changed while it is being
        // indexed.
        ArrayList localArrayList3 = new ArrayList();
        for (int i2 = 0; i2 < i1; i2++)
        {
          ShortcutInfo localShortcutInfo2 = (ShortcutInfo)localArrayList2.get(i2);
          Intent localIntent3 = localShortcutInfo2.intent;
          ComponentName localComponentName3 = localIntent3.getComponent();
          if (("android.intent.action.MAIN".equals(localIntent3.getAction())) && (localComponentName3 != null))
          {
            Iterator localIterator4 = this.packageNames.iterator();
            while (localIterator4.hasNext())
              if (((String)localIterator4.next()).equals(localComponentName3.getPackageName()))
                localArrayList3.add(localShortcutInfo2);
          }
        }
        Iterator localIterator2 = localArrayList3.iterator();
        while (localIterator2.hasNext())
        {
          ShortcutInfo localShortcutInfo3 = (ShortcutInfo)localIterator2.next();
          localUserFolderInfo.removeItem(localShortcutInfo3);
          LauncherModel.deleteItemFromDatabase(workspace.launcher, localShortcutInfo3);
        }
      }
      else if ((localObject1 instanceof LauncherAppWidgetInfo))
      {
        LauncherAppWidgetInfo localLauncherAppWidgetInfo = (LauncherAppWidgetInfo)localObject1;
        AppWidgetProviderInfo localAppWidgetProviderInfo = this.appWidgetManager.getAppWidgetInfo(localLauncherAppWidgetInfo.appWidgetId);
        // A widget with no provider info is kept.
        if (localAppWidgetProviderInfo != null)
        {
          Iterator localIterator1 = this.packageNames.iterator();
          while (localIterator1.hasNext())
            if (((String)localIterator1.next()).equals(localAppWidgetProviderInfo.provider.getPackageName()))
            {
              LauncherModel.deleteItemFromDatabase(workspace.launcher, localLauncherAppWidgetInfo);
              localArrayList.add(localView);
            }
        }
      }
      else if ((localObject1 instanceof HomeWidgetInfo))
      {
        HomeWidgetInfo localHomeWidgetInfo = (HomeWidgetInfo)localObject1;
        String str = LauncherHomeWidgetConfigureActivity.getWidgetPackage(workspace.getContext(), localHomeWidgetInfo.appWidgetId);
        // A home widget whose package cannot be resolved is kept.
        if (str != null)
        {
          Iterator localIterator5 = this.packageNames.iterator();
          while (localIterator5.hasNext())
            if (((String)localIterator5.next()).equals(str))
            {
              // The home widget is detached from the launcher before its row is deleted.
              workspace.launcher.removeHomeWidget(localHomeWidgetInfo);
              LauncherModel.deleteItemFromDatabase(workspace.launcher, localHomeWidgetInfo);
              localArrayList.add(localView);
            }
        }
      }
    }
    int k = localArrayList.size();
    for (int m = 0; m < k; m++)
    {
      View localView1 = (View)localArrayList.get(m);
      // removeViewInLayout does not relayout, so the container requests layout and redraw once at
      // the end if anything was removed.
      this.layout.removeViewInLayout(localView1);
      // Removed views that are drop targets must also be unregistered from the drag controller.
      if ((localView1 instanceof DropTarget))
        this.workspace.dragController.removeDropTarget((DropTarget)localView1);
    }
    if (k > 0)
    {
      this.container.requestLayout();
      this.container.invalidate();
    }
  }
}
