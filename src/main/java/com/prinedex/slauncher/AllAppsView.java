/*
 * Operations the launcher uses on its all-apps grid: selection and highlighting, edit mode and
 * dragging, tray and folder updates, loading and filtering apps, and entry animation.
 */
package com.prinedex.slauncher;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementations must also be Views, because AllAppsDragHelper casts the instance to View to post
 * delayed work.
 */
public interface AllAppsView {

    public void hideSelectedApps();

    public void onClick(View v);

    public void onSelectionChanged();

    public View findViewForItem(Object item);

    public void setEditMode(boolean set);

    public void exitEditMode();

    public void lockLayout();

    public boolean isEditMode();

    /**
     * AllAppsTrayListener calls this when an item in the tray is tapped.
     */
    public void addToTray(TrayLayout tray, AppInfo item);

    /**
     * The items of added go into the folder and leave the grid; the items of removed leave the
     * folder and come back to the grid.
     */
    public void updateAppLists(FolderInfo folder, ArrayList added, ArrayList removed);

    public void selectView(View v);

    public void deselectView(View v);

    public void highlightView(View v);

    public void removeApps(ArrayList<AppInfo> apps);

    public AppInfo findAppByIntent(Intent intent);

    public ArrayList getItems();

    public void dumpState();

    public void removeItem(ItemInfo item);

    public void setAppOrder(ArrayList<AppInfo> apps);

    public void onFolderIconAdded(AllAppsFolderIcon icon);

    public AllAppsFolderInfo findFolderById(long folderId);

    public View findIconView(Object itemInfo);

    public List getSelectedAppInfos();

    public String[] getSelectedFlattenAppInfos();

    public void setup(Launcher launcher, DragController dragController);

    public void setApps(ArrayList<AppInfo> list);

    public void addApps(ArrayList<AppInfo> list);

    /**
     * AllAppsDragHelper calls this right away and again through AllAppsInvalidateRunnable after a
     * delay.
     */
    public void invalidateLayout();

    public void onShow();

    public void refreshAllApps();

    public boolean isAppListEmpty();

    public void dragView(View view);

    public boolean isDragging();

    /**
     * AllAppsTrayListener reads getSelectedCount before and after this call to update the context
     * bar.
     */
    public void clearSelection();

    public ArrayList<AppInfo> getApplications();

    public void setFolderOpen(AllAppsFolderInfo itemFolderInfo, boolean isOpen);

    public int getSelectedCount();

    public void setAllAppsVisible(boolean setVisibilityVisible);

    public boolean isViewSelectable(View hitView);

    public void setEntryAnimator(EntryAnimator configEntryAnimator);

    public void setFilter(boolean filterPackages, String[] packageList);
}
