/*
 * Handles install-shortcut broadcasts by trying the current screen first and then each other
 * screen in order, stopping at the first success. On each screen it builds an occupancy grid from
 * the model's workspace items, finds a free 1x1 cell and asks the model to add the shortcut, with
 * a toast for the outcome. Theme and installer packages, and duplicates, count as handled, so no
 * other screen is tried. Cell counts fall back to preferences cached in static fields, which are
 * reset on each broadcast.
 */
package com.prinedex.slauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives shortcut install broadcasts and places the shortcut on a free
 * cell of the workspace.
 */
public class InstallShortcutReceiver extends BroadcastReceiver {
    public static final String ACTION_INSTALL_SHORTCUT =
            "com.android.launcher.action.INSTALL_SHORTCUT";

    public static final String SHORTCUT_COMPONENT_PREFIX = "com.android.launcher/shortcut";   

    /**
     * Filled by findFreeCell and then read by installShortcut within the same call.
     */
    private final int[] targetCell = new int[2];

    // cell counts read from the preferences while the model has none
    private static int cachedCellCountX;
    private static int cachedCellCountY;

    @Override
    public void onReceive(Context context, Intent data) {
        if (ACTION_INSTALL_SHORTCUT.equals(data.getAction())) {
            // Clearing the cache makes each broadcast read the preference counts afresh when the
            // model has none.
            cachedCellCountX = cachedCellCountY = 0;
            int defaultScreen = Launcher.getCurrentScreen();

            // try adding the shortcut to the current screen
            if (!installShortcut(context, data, defaultScreen)) {
                // otherwise try the other screens
                for (int i = 0; i < Launcher.screenCount; ++i) {
                    // check i != defaultScreen so that we don't do this test twice
                    if (i != defaultScreen && installShortcut(context, data, i)) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Installs the shortcut on the specified screen.
     * 
     * @return false if the shortcut could not be placed on this screen.
     */
    private boolean installShortcut(Context context, Intent data, int screen) {
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Intent intent = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);

        // A missing intent gives a null package, so both package checks return false.
        String packageName = intent != null ? intent.getPackage() : null;        
        // Returning true stops the search, so nothing is added and no other screen is tried.
        if (isThemePackage(context, packageName)) {
            return true;
        }
        
        if (isInstallerPackage(context, packageName)) {
            return true;
        }

        // No free cell returns false here, which makes onReceive move on to the next screen.
        if (findFreeCell(context, targetCell, screen)) {
        } else {
            AppsUtil.showToastWithIcon(context,
                    "Screen" + screen, 
                    context.getString(R.string.out_of_space), 
                    0, 
                    false);
            return false;
        }

        if (intent != null) {
            // An intent with no action is given ACTION_VIEW.
            if (intent.getAction() == null) {
                intent.setAction(Intent.ACTION_VIEW);
            }

            // The extra defaults to true, so the existence check runs only when the sender passes
            // false.
            boolean duplicate = data.getBooleanExtra("duplicate", true);
            if (duplicate || !LauncherModel.shortcutExists(context, name, intent)) {
                LauncherApplication app = (LauncherApplication) context.getApplicationContext();
                if(app != null && app.getModel() != null)
                {
                	// A null result from addShortcut counts as failure, so the next screen is
                	// tried.
                	if (app.getModel().addShortcut(context, data, Favorites.CONTAINER_DESKTOP, screen, targetCell[0], targetCell[1], true) != null) {
                		AppsUtil.showToastWithIcon(context,
                				name, 
                				context.getString(R.string.shortcut_installed), 
                				0, 
                				false);
                	} else {
                		return false;
                	}
                } else {
            		return false;
                }
            } else {
                // A duplicate is reported and returns true, so no other screen is tried.
                AppsUtil.showToastWithIcon(context,
                        name, 
                        context.getString(R.string.shortcut_duplicate), 
                        0, 
                        false);
            }

            // A null intent reaches the final false instead, so every screen is searched and then
            // given up.
            return true;
        }
        // Shortcut installation failed
        return false;
    }

    private boolean isThemePackage(Context context, String packageName) {
        if (packageName != null) {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent("com.dlto.atom.launcher.THEME");
            intent.setPackage(packageName);
            // Any activity in the package that resolves this action marks it as a theme.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);            
            if (list.size() != 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isInstallerPackage(Context context, String packageName) {
        if (packageName != null) {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent("net.sskin.action.INSTALLER_MAIN");
            intent.setPackage(packageName);
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);            
            if (list.size() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks for a free 1x1 cell on the given screen.
     * 
     * @return true if one is found; its coordinates are stored in cell.
     */
    private static boolean findFreeCell(Context context, int[] cell, int screen) {
        int cellCountX = LauncherModel.getCellCountX();
        int cellCountY = LauncherModel.getCellCountY();
        
        // Counts of zero or less mean the model has not set them yet.
        if ( cellCountX <= 0 || cellCountY <= 0 ) {
            // the model has no cell counts yet, use the cached or stored ones
            if ( cachedCellCountX > 0 && cachedCellCountY > 0 ) {
                cellCountX = cachedCellCountX;
                cellCountY = cachedCellCountY;
            } else {
                SharedPreferences pref = SettingKeys.getSettingsPreferences(context); 
                // Falls back to 4 x 4 when the preferences hold no counts.
                cellCountX = pref.getInt("workspace.cellcount_x", 4);
                cellCountY = pref.getInt("workspace.cellcount_y", 4);
                
                cachedCellCountX = cellCountX;
                cachedCellCountY = cellCountY;
            }
        }

        final int spanX = 1;
        final int spanY = 1;

        // Use a boolean map to represent the occupied cells in the current screen.
        boolean[][] occupied = new boolean[cellCountX][cellCountY];

        ArrayList<ItemInfo> items = LauncherModel.getWorkspaceItems(context);
        for (int i = 0; i < items.size(); ++i) {
            ItemInfo r = items.get(i);
            if (r.container == Favorites.CONTAINER_DESKTOP && r.screen == screen) {

            	int x = r.cellX;
                int y = r.cellY;
                int spanX0 = r.spanX;
                int spanY0 = r.spanY;

                // Negative coordinates are clamped to 0 while keeping their span. Spans are
                // clipped to the grid, e.g. an item at x 3 with spanX 2 in 4 columns marks only
                // column 3.
                if (x < 0)
                    x = 0;
                if (y < 0)
                    y = 0;
                
                for (int xx = x; xx < x + spanX0 && xx < cellCountX; xx++) {
                    for (int yy = y; yy < y + spanY0 && yy < cellCountY; yy++) {
                        occupied[xx][yy] = true;
                    }
                }
            }
        }

        // Searches the grid for an unmarked 1x1 spot and writes its coordinates into cell when
        // found.
        return CellLayout.findVacantCell(cell,            
                spanX, spanY, 
                cellCountX, cellCountY, 
                occupied);
    }
}
