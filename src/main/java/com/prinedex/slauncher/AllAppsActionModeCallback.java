/*
 * Runs the all-apps edit bar. onSubMenuSelected builds its title, two action items and five menu
 * entries. onSubMenuDismissed shows or hides those entries by how many apps are selected.
 * onItemSelected runs the chosen action on the paged view's selection through the paged view and
 * its launcher. Actions that fall through the switch then hand the selection count from before and
 * after the action to AllAppsDragHelper and refresh the bar. Adding an item leaves edit mode, and
 * changing one clears the selection.
 */
package com.prinedex.slauncher;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;

import java.util.List;

class AllAppsActionModeCallback implements MenuCallback {
    /**
     * These values are passed to menu.add and matched against getItemId() in onItemSelected, so
     * they must stay distinct.
     */
    static final int ACTION_DELETE = 0;
    static final int ACTION_HIDE = 2;
    static final int ACTION_INFO = 1;
    static final int ACTION_MAKE_FOLDER = 3;
    static final int ACTION_SEND_HOME = 4;
    static final int DEFAULT_ACTION = ACTION_DELETE;
    private View cachedView;
    /**
     * Owning view; every callback reads the selection, the launcher and the edit state through it.
     */
    final AppsSimplePagedView pagedView;
    AllAppsActionModeCallback(final AppsSimplePagedView owner) {
        super();
        pagedView = owner;
    }

    @Override
    public void onItemAdded(final ActionModeItem mode) {
        if (pagedView.isEditMode()) {
            pagedView.setEditMode(false);
        }
    }

    @Override
    public void onItemChanged(final ActionModeItem mode) {
        pagedView.clearSelection();
    }

    @Override
    public boolean onItemDeselected(final ActionModeItem mode,
            final MenuItemImpl menuItem) {

        return false;
    }

    @Override
    public void onItemRemoved(final ActionModeItem mode) {
    }

    @Override
    public boolean onItemSelected(final ActionModeItem mode,
            final MenuItemImpl menuItem) {
        // The count is taken before the action runs, so the helper call after the switch can
        // compare it with the count left afterwards.
        final int selectedCount = pagedView.getSelectedCount();
        switch (menuItem.getItemId()) {
            default:
            break;

            case ACTION_DELETE:
                // Delete needs at least one app. The bar is refreshed after the selection is
                // emptied, so it shows nothing selected.
                if (selectedCount >= 1) {
                    pagedView.launcher.deleteApps(pagedView.selection.toList());
                    pagedView.selection.clear();
                    pagedView.launcher.getSnowActionBarController().refresh();
                }
                break;

            case ACTION_INFO:
                // Info applies to exactly one app. With two or more selected, only the shared
                // update after the switch runs.
                if (selectedCount == 1) {
                    pagedView.launcher.showAppInfo(pagedView.selection.get(0).componentName);
                    pagedView.selection.clear();
                    pagedView.launcher.getSnowActionBarController().refresh();
                }

                break;

            case ACTION_HIDE:
                // Hide returns at once, skipping the selection update and bar refresh after the
                // switch.
                pagedView.launcher.hideSelectedApps();
                return true;

            case ACTION_MAKE_FOLDER: {
                final List list = pagedView.selection.toList();
                if (list.size() > 0) {
                    // When every selected app is in one container, this checks whether that
                    // container is a folder whose whole contents are selected.
                    if (AllAppsDragHelper.isSameContainer(list)) {
                        final long container = ((AppInfo) list.get(0)).container;
                        final AllAppsFolderInfo folderInfo = pagedView.findFolderById(container);
                        // the whole folder is selected, so there is nothing new to make
                        if (folderInfo != null && folderInfo.items.size() == list.size()) {
                            pagedView.launcher.onWholeFolderSelected();
                            return true;
                        }
                    }
                    pagedView.selection.clear();
                    pagedView.createFolderFrom(list);
                    pagedView.launcher.getSnowActionBarController().refresh();
                    pagedView.launcher.setSelectionMode(false);
                    // This uses break, not return, so the shared selection update and bar refresh
                    // after the switch still run.
                    break;
                }
                // An empty selection makes no folder and skips the shared update.
                return true;
            }

            case ACTION_SEND_HOME:
                pagedView.selection.clear();
                pagedView.launcher.sendSelectedAppsToHome();
                pagedView.clearSelection();
                break;
        }
        // Passes the counts from before and after the action; e.g. three apps selected and then
        // deleted gives 3 and 0, because delete empties the selection.
        AllAppsDragHelper.updateSelectionState(pagedView.launcher.getSnowActionBarController(), selectedCount, pagedView.selection.getSize(), true);

        // A checkable mode, as set in onSubMenuSelected, only needs the bar refreshed; otherwise
        // the mode's action view is expanded.
        if (mode.isCheckable()) {
            pagedView.launcher.getSnowActionBarController().refresh(true);
        } else {
            mode.expandActionView();
        }
        return true;
    }

    @Override
    public boolean onSubMenuDismissed(final ActionModeItem mode,
            final Menu menu) {
        // Requires the paged view's parent to be an AllAppsViewContainer; any other parent throws
        // ClassCastException here.
        final boolean pageIsZooming = ((AllAppsViewContainer) pagedView.getParent()).isZooming();
        final int selectedCount = pagedView.getSelectedCount();
        boolean flag;
        if (selectedCount > 0) {
            flag = true;
        } else {
            flag = false;
        }
        // Action items 0 and 1 stay visible but are disabled while the container is zooming.
        menu.findActionItem(0).setVisible(true).setEnabled(pageIsZooming ? false : true);
        menu.findActionItem(1).setVisible(true).setEnabled(pageIsZooming ? false : true);
        // All five entries are added in group 0, so with nothing selected the whole group hides
        // and the per-item rules below are skipped.
        menu.setGroupVisible(0, flag);
        if (flag) {
            // E.g. with one app selected, Delete and Info show; with three, Delete and Make folder
            // show and Info hides. Send home and Hide just follow the group.
            menu.findItem(ACTION_DELETE).setVisible(true);
            menu.findItem(ACTION_INFO).setVisible(selectedCount == 1);
            boolean flag2 = false;
            if (selectedCount > 1) {
                flag2 = true;
            }
            menu.findItem(ACTION_MAKE_FOLDER).setVisible(flag2);
        }

        return true;
    }

    @Override
    public boolean onSubMenuSelected(final ActionModeItem mode,
            final Menu menu) {
        menu.addActionItem(new ActionBarItem(menu, 0, 0, R.layout.actionbar_close_button_layout));
        menu.addActionItem(new ActionBarItem(menu, 0, 1, R.layout.actionbar_context_search_button));
        // Being checkable makes onItemSelected refresh the bar instead of expanding the action
        // view.
        mode.setCheckable(true);
        mode.setEnabled(false);
        mode.setSubtitle("Edit");
        final View customTitleView = LayoutInflater.from(pagedView.getContext()).inflate(R.layout.actionbar_custom_title_layout, null);
        final ImageView titleImageView = (ImageView) customTitleView.findViewById(R.id.actionbar_custom_title_image_view);
        titleImageView.setBackgroundDrawable(pagedView.launcher.getIconThemeManager().getColorFilteredDrawable(R.drawable.actionbar_allapps_edit));
        mode.setCustomView(customTitleView);

        final ColorFilterProvider iconThemeManager = pagedView.launcher.getIconThemeManager();
        // Every entry uses group 0 and order 0, and its icon is tinted by the launcher's icon
        // theme manager.
        menu.add(0, ACTION_SEND_HOME, 0, "Send home").setIcon(iconThemeManager.getColorFilteredDrawable(R.drawable.ic_allapps_send_to_home));
        menu.add(0, ACTION_MAKE_FOLDER, 0, "Make folder").setIcon(iconThemeManager.getColorFilteredDrawable(R.drawable.ic_allapps_make_folder));
        menu.add(0, ACTION_INFO, 0, R.string.info_target_label).setIcon(iconThemeManager.getColorFilteredDrawable(R.drawable.ic_allapps_info));
        menu.add(0, ACTION_DELETE, 0, R.string.delete_zone_label_workspace).setIcon(iconThemeManager.getColorFilteredDrawable(R.drawable.ic_allapps_delete));
        menu.add(0, ACTION_HIDE, 0, "Hide").setIcon(iconThemeManager.getColorFilteredDrawable(R.drawable.ic_allapps_hide));

        return true;
    }
}
