/*
 * Static helpers that keep the all-apps selection, its on-grid overlays, the action bar context
 * bar and the tray in step when items are selected, deselected or newly placed. onItemAdded and
 * onItemRemoved change the SelectionSet first, then update the icon overlay, the dim view of any
 * enclosing AllAppsFolder, the context bar through updateSelectionState, and finally the tray. The
 * overlay helpers take the cell layout as the icon view's grandparent and read the cell position
 * from the view's layout params. isSameContainer and countPlacedItems only read a selection.
 */
package com.prinedex.slauncher;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class AllAppsDragHelper {
    /**
     * Delay for the second layout invalidation that onAppIconAdded posts.
     */
    public static final int POST_DELAY_MS = 1000;

    private AllAppsDragHelper() {
    }

    public static void onItemAdded(Launcher launcher, View view,
            AppInfo info, SelectionSet selection) {
        // Read before the add so updateSelectionState can see the size change, such as 0 to 1.
        int oldSize = selection.getSize();
        // The boolean from add decides whether the tray animates the item in.
        boolean animate = selection.add(info);
        addOverlayIcon(launcher, view, info);
        // Editing and displaying the Dim View
        AllAppsFolder allAppsFolder = findAllAppsFolder(view);
        if (allAppsFolder != null) {
            // The dim top view is hidden while anything is selected and shown only if the set is
            // still empty after the add.
            if (selection.getSize() > 0) {
                allAppsFolder.setVisibilityDimTopView(View.INVISIBLE);
            } else {
                allAppsFolder.setVisibilityDimTopView(View.VISIBLE);
            }
        }
        updateSelectionState(launcher.getSnowActionBarController(), oldSize,
                selection.getSize(), true);
        TrayLayout tray = launcher.getTrayLayout();
        if (tray != null && animate) {
            final Rect fromRectToTray = new Rect();
            // If no source rectangle in drag-layer coordinates can be found, the tray animates the
            // item with a null start rectangle.
            if (!AppsUtil.getRectInGroup(launcher.getDragLayer(), view,
                    fromRectToTray)) {
                tray.addItemAnimated(info, true, null);
            } else {
                tray.addItemAnimated(info, true, fromRectToTray);
            }
        }
    }

    /**
     * Walks up the parent chain from the view and returns the first AllAppsFolder, or null if none
     * is found.
     */
    private static AllAppsFolder findAllAppsFolder(View view) {
        View parent = view;
        while(parent != null) {
            if (parent instanceof AllAppsFolder) {
                return (AllAppsFolder) parent;
            }
            // The search stops at the root view because a root's parent is not a View, so the cast
            // below would fail.
            if (parent == parent.getRootView()) {
                return null;
            }
            parent = (View) parent.getParent();
        }
        return null;
    }

    public static void onItemRemoved(Launcher launcher, View view,
            AppInfo info, SelectionSet selection) {
        int oldSize = selection.getSize();
        int index = selection.indexOf(info);
        // A view that is not in the selection changes nothing, including the tray and the context
        // bar.
        if (index != -1) {
            selection.removeAt(index);
            removeIconFromLayout(view, info);
            // Editing and displaying the Dim View
            if (selection.getSize() == 0) {
                AllAppsFolder allAppsFolder = findAllAppsFolder(view);
                if (allAppsFolder != null) {
                    allAppsFolder.setVisibilityDimTopView(View.VISIBLE);
                }
            }
            updateSelectionState(launcher.getSnowActionBarController(), oldSize,
                    selection.getSize(), true);
            TrayLayout tray = launcher.getTrayLayout();
            if (tray != null) {
                tray.removeItem(info);
            }
        }
    }

    /**
     * The layout is invalidated now and again after POST_DELAY_MS (1000 ms) through
     * AllAppsInvalidateRunnable.
     */
    public static void onAppIconAdded(Launcher launcher, View view,
            ItemInfo itemInfo) {
        AllAppsView allAppsView = launcher.getAllAppsView();
        // The cast requires the AllAppsView implementation to be a View, so that the delayed
        // invalidation can be posted on it.
        View allAppsViewView = (View) allAppsView;
        allAppsView.invalidateLayout();
        placeOverlayIcon(launcher, view, itemInfo);
        allAppsViewView.postDelayed(new AllAppsInvalidateRunnable(allAppsView), POST_DELAY_MS);
    }

    static void addOverlayIcon(Launcher launcher, View view, ItemInfo itemInfo) {

        if (view == null || view.getParent() == null) {
            return;
        }

        AbstractCellLayout cellLayout = (AbstractCellLayout) view.getParent().getParent();
        if (cellLayout == null) {
            return;
        }
        // Overlay choice: folders get the folder overlay; other items get the standard overlay
        // when the icon theme has a background, and the wide overlay when it has none.
        boolean flipAllApps = launcher.getIconTheme().getIconBackground() != null;
        int overlayResourceid = R.drawable.appicon_overlay_selected;
        if (itemInfo instanceof AllAppsFolderInfo) {
            overlayResourceid = R.drawable.allapps_foldericon_overlay_selected;
        }
        else if (!flipAllApps) {
            overlayResourceid = R.drawable.appicon_overlay_selected_wide;
        }
        Drawable overlay = launcher.getIconTheme().getDrawable(overlayResourceid);
        // The app icon size dimension is truncated to whole pixels before the overlay bitmap is
        // drawn.
        int size = (int) launcher.getResources().getDimension(R.dimen.app_icon_size);
        Bitmap bitmap = AppsUtil.createDrawableBitmap(view, overlay, size);

        AbstractCellLayout.LayoutParams layout = (AbstractCellLayout.LayoutParams) view.getLayoutParams();
        cellLayout.markSelected(itemInfo, view, bitmap, layout.cellX, layout.cellY);
    }

    static void removeIconFromLayout(View view, ItemInfo itemInfo) {

        if (view == null || view.getParent() == null) {
            return;
        }

        AbstractCellLayout cellLayout = (AbstractCellLayout)view.getParent().getParent();
        if (cellLayout == null) {
            return;
        }

        cellLayout.unmarkSelected(itemInfo);
    }

    /**
     * Picks the same overlay as addOverlayIcon, but shows it as a plain 1x1 cell overlay instead
     * of marking the item selected.
     */
    private static void placeOverlayIcon(Launcher launcher, View view, ItemInfo itemInfo) {

        if (view == null || view.getParent() == null) {
            return;
        }

        AbstractCellLayout cellLayout = (AbstractCellLayout)view.getParent().getParent();
        if (cellLayout == null) {
            return;
        }
        boolean flipAllApps = launcher.getIconTheme().getIconBackground() != null;
        int overlayResourceid = R.drawable.appicon_overlay_selected;
        if (itemInfo instanceof AllAppsFolderInfo) {
            overlayResourceid = R.drawable.allapps_foldericon_overlay_selected;
        }
        else if (!flipAllApps) {
            overlayResourceid = R.drawable.appicon_overlay_selected_wide;
        }
        Drawable overlay = launcher.getIconTheme().getDrawable(overlayResourceid);
        int size = (int) launcher.getResources().getDimension(R.dimen.app_icon_size);
        Bitmap bitmap = AppsUtil.createDrawableBitmap(view, overlay, size);

        AbstractCellLayout.LayoutParams layout = (AbstractCellLayout.LayoutParams)view.getLayoutParams();
        cellLayout.showOverlay(view, bitmap, layout.cellX, layout.cellY, 1, 1, null, null, false);
    }

    /**
     * Shows how the context bar follows a size change: any size to 0 hides it and disables
     * overflow; 0 to 1 toggles it and enables overflow; crossing between 1 and more than 1 (1 to
     * 2, or 3 to 1) reattaches it; 2 to 3 does nothing.
     */
    public static void updateSelectionState(
            SnowActionBarController controller, int beforeSize,
            int afterSize, boolean setBackground) {
        if (afterSize == 0) {
            if (controller.isContextBarShown()) {
                controller.hideContextBar(setBackground);
            }
            controller.setOverflowEnabled(false);
        } else if (beforeSize == 0) {
            if (afterSize > 0) {
                controller.toggleContextBar(setBackground);
                controller.setOverflowEnabled(true);
            }
        } else if ((beforeSize > 1) != (afterSize > 1)) {
            controller.attachContextBar();
        }
    }

    /**
     * Returns false if any item has CONTAINER_NONE. Other negative containers are skipped. The
     * result is true when all remaining containers match or the list is empty, and every element
     * must be an AppInfo.
     */
    public static boolean isSameContainer(List selection) {
        long id = -1;
        for (AppInfo info : (List<AppInfo>) selection) {
            if (info.container == Favorites.CONTAINER_NONE) {
                return false;
            } else if (info.container <= -1) {
                continue;
            } else if (id == -1) {
                id = info.container;
            } else if (id != info.container) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts how many of the given items are in the selection; each item must be castable to
     * AppInfo.
     */
    public static int countPlacedItems(ArrayList items, SelectionSet selection) {
        int count = 0;
        for (IconBackedItem item : (ArrayList<IconBackedItem>) items) {
            int index = selection.indexOf((AppInfo) item);
            if (-1 != index) {
                count++;
            }
        }
        return count;
    }
}
