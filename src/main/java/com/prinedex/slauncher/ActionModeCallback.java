/*
 * Builds and drives the edit-mode action bar for the all-apps grid and turns menu picks into
 * operations on the paged view's current selection. When the edit submenu opens, onSubMenuSelected
 * adds two fixed action bar buttons, a custom title, and five actions in one menu group. Each time
 * the submenu is dismissed, onSubMenuDismissed shows that group only while at least one app is
 * selected and marks which actions apply to the current count. onItemSelected reads the selection
 * count before acting, runs the chosen operation, then reports the old and new counts so the
 * action bar can update.
 */
package com.prinedex.slauncher;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;

import java.util.List;

/**
 * Action Mode Callback for All Apps <br>
 */
class ActionModeCallback implements MenuCallback {
    /**
     * Group id shared by all five selection actions, so onSubMenuDismissed can show or hide them
     * together with one setGroupVisible call.
     */
    static final int MENU_GROUD_ID = 0;

    /**
     * Menu item ids; each of the five actions has its own value from 0 to 4, and onItemSelected
     * switches on these ids.
     */
    static final int ACTION_DELETE = 0;
    static final int ACTION_HIDE = 2;
    static final int ACTION_MAKE_FOLDER = 3;
    static final int ACTION_SEND_HOME = 4;

    static final int ACTION_INFO = 1;
    private View titleView;

    /**
     * Owning grid; every callback reads its selection set and model, and reaches the launcher
     * through it.
     */
    final AppsCustomizePagedView pagedView;

    ActionModeCallback(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public boolean onSubMenuSelected(ActionModeItem actionModeItem, Menu menu) {
        // Action bar item ids 0 and 1 are looked up again by findActionItem in onSubMenuDismissed,
        // so these ids must stay as they are.
        menu.addActionItem(new ActionBarItem(menu, 0, 0,
                R.layout.actionbar_close_button_layout));
        menu.addActionItem(new ActionBarItem(menu, 0, 1,
                R.layout.actionbar_context_search_button));

        // Marking the item checkable here makes onItemSelected refresh the action bar instead of
        // expanding the action view.
        actionModeItem.setCheckable(true);
        actionModeItem.setEnabled(false);
        actionModeItem.setSubtitle("Edit");

        // The title view is inflated with no parent, so it has no layout params until
        // setCustomView attaches it.
        View customView = LayoutInflater.from(pagedView.getContext()).inflate(
                R.layout.actionbar_custom_title_layout, null);

        ImageView imageView = (ImageView) customView.findViewById(R.id.actionbar_custom_title_image_view);
        imageView.setBackgroundDrawable(pagedView.launcher.getIconThemeManager()
                .getColorFilteredDrawable(R.drawable.actionbar_allapps_edit));
        actionModeItem.setCustomView(customView);

        ColorFilterProvider iconThemeMgr = pagedView.launcher.getIconThemeManager();
        // Each entry shows its theme-filtered icon.
        menu.add(MENU_GROUD_ID, ACTION_SEND_HOME, 0, "Send home")
                .setIcon(iconThemeMgr.getColorFilteredDrawable(
                        R.drawable.ic_allapps_send_to_home));

        menu.add(MENU_GROUD_ID, ACTION_MAKE_FOLDER, 0, "Make folder")
                .setIcon(iconThemeMgr.getColorFilteredDrawable(
                        R.drawable.ic_allapps_make_folder));

        menu.add(MENU_GROUD_ID, ACTION_INFO, 0, R.string.info_target_label)
                .setIcon(iconThemeMgr.getColorFilteredDrawable(R.drawable.ic_allapps_info));

        menu.add(MENU_GROUD_ID, ACTION_DELETE, 0, R.string.delete_zone_label_workspace)
                .setIcon(iconThemeMgr.getColorFilteredDrawable(R.drawable.ic_allapps_delete));

        menu.add(MENU_GROUD_ID, ACTION_HIDE, 0, "Hide")
                .setIcon(iconThemeMgr.getColorFilteredDrawable(R.drawable.ic_allapps_hide));

        return true;
    }

    @Override
    public boolean onSubMenuDismissed(ActionModeItem actionModeItem, Menu menu) {
        // The parent must be an AllAppsViewContainer, or this cast throws; while it zooms, both
        // action bar buttons are disabled.
        boolean iszooming = ((AllAppsViewContainer) pagedView.getParent()).isZooming();
        int selectionCnt = pagedView.getSelectedCount();
        boolean isSelected = selectionCnt > 0;

        ActionBarItem actionBarItem = menu.findActionItem(0);
        actionBarItem.setVisible(true).setEnabled(iszooming ? false : true);

        actionBarItem = menu.findActionItem(1);
        actionBarItem.setVisible(true).setEnabled(iszooming ? false : true);

        // With zero selected apps, the whole action group is hidden and the checkable updates
        // below are skipped.
        menu.setGroupVisible(MENU_GROUD_ID, isSelected);

        if (isSelected) {
            // For the checked state
            menu.findItem(ACTION_DELETE).setCheckable(true);
            // Info applies to exactly one app and Make folder only to two or more; for example, 1
            // selected gives Info but not Make folder, and 3 selected gives the reverse.
            menu.findItem(ACTION_INFO).setCheckable(selectionCnt == 1);
            menu.findItem(ACTION_MAKE_FOLDER).setCheckable(selectionCnt > 1);
        }
        return true;
    }

    @Override
    public boolean onItemSelected(ActionModeItem actionModeItem, MenuItemImpl item) {
        // The count is taken before any action changes the selection, so updateSelectionState
        // below can compare the old and new sizes.
        int selectionCnt = pagedView.getSelectedCount();

        switch (item.getItemId()) {
            case ACTION_DELETE:
                // With 3 apps selected, all 3 are deleted, the set is cleared, and
                // updateSelectionState later sees 3 becoming 0.
                if (selectionCnt >= 1) {
                    List<AppInfo> items = pagedView.mSelectionSet.toList();
                    pagedView.launcher.deleteApps(items);
                    pagedView.mSelectionSet.clear();
                    pagedView.launcher.getSnowActionBarController().refresh();
                }
                break;
            case ACTION_MAKE_FOLDER:
                List<AppInfo> items = pagedView.mSelectionSet.toList();
                if (items.size() > 0) {
                    // If every selected app sits in the same folder and the selection covers that
                    // whole folder, no new folder is made; the launcher is told, and the method
                    // returns before the selection state update.
                    if (AllAppsDragHelper.isSameContainer(items)) {
                        long id = items.get(0).container;
                        AllAppsFolderInfo finfo = pagedView.findFolderById(id);
                        // The whole folder is selected
                        if (finfo != null && finfo.items.size() == items.size()) {
                            pagedView.launcher.onWholeFolderSelected();
                            return true;
                        }
                    }
                    // The set is cleared before createFolderFromItems, which works on the list
                    // copied at the start of this case.
                    pagedView.mSelectionSet.clear();
                    pagedView.createFolderFromItems(items);
                    pagedView.launcher.getSnowActionBarController().refresh();
                    pagedView.launcher.setSelectionMode(false);
                } else {
                    // An empty selection makes no folder and skips the state update.
                    return true;
                }
                break;
            // Hide hands off to the launcher and returns at once, so neither the state update nor
            // the refresh below runs.
            case ACTION_HIDE:
                pagedView.launcher.hideSelectedApps();
                return true;
            case ACTION_INFO:
                // Info runs only when exactly one app is selected; for any other count it only
                // falls through to the state update.
                if (selectionCnt == 1) {
                    pagedView.launcher.showAppInfo(
                            pagedView.mSelectionSet.get(0).componentName);
                    pagedView.mSelectionSet.clear();
                    pagedView.launcher.getSnowActionBarController().refresh();
                }
                break;
            case ACTION_SEND_HOME:
                pagedView.mSelectionSet.clear();
                pagedView.launcher.sendSelectedAppsToHome();
                pagedView.clearSelection();
                break;
        }

        // Passes the count taken on entry and the set's size now, so for example Info changes it
        // from 1 to 0.
        AllAppsDragHelper.updateSelectionState(pagedView.launcher.getSnowActionBarController(), selectionCnt,
                pagedView.mSelectionSet.getSize(), true);

        // Item is checkable after onSubMenuSelected has run; otherwise the action view is expanded
        // instead.
        if (actionModeItem.isCheckable()) {
            pagedView.launcher.getSnowActionBarController().refresh(true);
        }
        else {
            actionModeItem.expandActionView();
        }

        return true;
    }

    @Override
    public boolean onItemDeselected(ActionModeItem actionModeItem, MenuItemImpl item) {
        // Deselection is not handled; it always reports false.
        return false;
    }

    @Override
    public void onItemAdded(ActionModeItem actionModeItem) {
        // An action-mode item added during a drag ends edit mode.
        if (pagedView.isDragging()) {
            pagedView.setEditMode(false);
        }
    }

    @Override
    public void onItemRemoved(ActionModeItem actionModeItem) {
    }

    @Override
    public void onItemChanged(ActionModeItem actionModeItem) {
        // Any change to the action-mode item drops the current grid selection.
        pagedView.clearSelection();
    }
}
