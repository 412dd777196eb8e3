/*
 * Keeps the launcher's list of launchable activities and records changes as package events arrive.
 * addPackage, removePackage and updatePackage query or match a package's MAIN/LAUNCHER activities,
 * then add, drop or refresh entries in apps, copying each affected entry into addedApps,
 * removedApps or updatedApps. disabledApps holds hidden entries: updatePackage skips them, and
 * removing a package drops them too. The IconCache builds each AppInfo and has entries evicted as
 * components change.
 */
package com.prinedex.slauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stores the list of all applications for the all apps.
 */
class AllAppsList {
    /**
     * Initial capacity preallocated for apps and addedApps.
     */
    public static final int INITIAL_CAPACITY = 42;

    /**
     * apps is the current list; the four lists below only accumulate, and only clear() empties
     * them.
     */
    public ArrayList<AppInfo> apps = new ArrayList<AppInfo>(INITIAL_CAPACITY);
    public ArrayList<AppInfo> addedApps = new ArrayList<AppInfo>(INITIAL_CAPACITY);
    public ArrayList<AppInfo> removedApps = new ArrayList<AppInfo>();
    public ArrayList<AppInfo> updatedApps = new ArrayList<AppInfo>();
    // Hidden apps; updates to them are skipped.
    public ArrayList<AppInfo> disabledApps = new ArrayList<AppInfo>();

    /**
     * Builds each AppInfo and has cached components evicted or refreshed as packages change.
     */
    private IconCache callbacks;

    public AllAppsList(IconCache callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Adds the app unless its component is already listed.
     */
    public void addApp(AppInfo app) {

        // Duplicates are found by componentName equality with a linear scan, so each add costs
        // O(n).
        if (!containsAppComponent(apps, app.componentName)) {
            apps.add(app);
            addedApps.add(app);
        }
    }

    /**
     * Clear the list of apps.
     */
    public void clear() {
        apps.clear();
        addedApps.clear();
        removedApps.clear();
        updatedApps.clear();
        disabledApps.clear();
    }

    /**
     * Return the size of this list.
     */
    public int size() {
        return apps.size();
    }

    /**
     * Returns the app at the given position.
     */
    public AppInfo getApp(int position) {
        return apps.get(position);
    }

    /**
     * Each launcher activity of the package becomes an AppInfo with screen and cells set to
     * Integer.MAX_VALUE and container set to CONTAINER_NONE; addApp skips components already
     * listed.
     */
    public void addPackage(Context context, String packageName) {
        final List<ResolveInfo> matches = queryLauncherActivities(context,
                packageName);
        if (matches.size() > 0) {
            for (ResolveInfo info : matches) {
                AppInfo appInfo = new AppInfo(context.getPackageManager(), info,
                        callbacks, null);
                appInfo.screen = Integer.MAX_VALUE;
                appInfo.cellY = Integer.MAX_VALUE;
                appInfo.cellX = Integer.MAX_VALUE;
                appInfo.container = Favorites.CONTAINER_NONE;
                addApp(appInfo);
            }
        }
    }

    public void removePackage(String packageName) {
        // The loop runs backwards so that remove(i) does not shift entries it has not yet visited.
        for (int i = apps.size() - 1; i >= 0; --i) {
            final AppInfo info = apps.get(i);
            final ComponentName component = info.intent.getComponent();
            if (packageName.equals(component.getPackageName())) {
                removedApps.add(info);
                apps.remove(i);
            }
        }

        // Hidden entries of the package are reported in removedApps as well.
        for (int i = disabledApps.size() - 1; i >= 0; --i) {
            final AppInfo info = disabledApps.get(i);
            final ComponentName component = info.intent.getComponent();
            if (packageName.equals(component.getPackageName())) {
                removedApps.add(info);
                disabledApps.remove(i);
            }
        }

        // The whole icon cache is cleared, not only this package's components.
        callbacks.clear();
    }

    public void updatePackage(Context context, String packageName) {
        final List<ResolveInfo> matches = queryLauncherActivities(context,
                packageName);
        if (matches.size() > 0) {
            // Find disabled/removed activities and remove them from the apps
            // list.
            for (int i = apps.size() - 1; i >= 0; --i) {
                final AppInfo info = apps.get(i);
                final ComponentName component = info.intent.getComponent();

                // The package is already checked, so containsComponent only needs to compare
                // activity class names.
                if (packageName.equals(component.getPackageName()) &&
                        !containsComponent(matches, component)) {
                    // disabled or removed
                    removedApps.add(info);
                    callbacks.removeComponent(component);
                    apps.remove(i);
                }
            }

            final int count = matches.size();
            for (int i = 0; i < count; ++i) {
                final ResolveInfo info = matches.get(i);
                final ComponentName component = new ComponentName(
                        info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name);

                // Hidden components are neither re-added nor refreshed.
                if (isHidden(component)) {
                    Log.d("AllAppsList", "skipping update of hidden app. " + component);
                    continue;
                }

                final AppInfo app = findApp(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                if (app == null) {
                    // Unlike addPackage, a new entry here keeps the placement values AppInfo gives
                    // it.
                    addApp(new AppInfo(context.getPackageManager(), info,
                            callbacks, null));
                } else {
                    // The cached entry is evicted before the icon and label are applied again.
                    callbacks.removeComponent(app.componentName);
                    callbacks.applyIconAndLabel(app, info, null);
                    updatedApps.add(app);
                }
            }
        } else {
            // Remove all data for this package.
            for (int i = apps.size() - 1; i >= 0; --i) {
                final AppInfo info = apps.get(i);
                final ComponentName component = info.intent.getComponent();

                if (packageName.equals(component.getPackageName())) {
                    removedApps.add(info);
                    callbacks.removeComponent(component);
                    apps.remove(i);
                }
            }

            for (int i = disabledApps.size() - 1; i >= 0; --i) {
                final AppInfo info = disabledApps.get(i);
                final ComponentName component = info.intent.getComponent();

                if (packageName.equals(component.getPackageName())) {
                    removedApps.add(info);
                    callbacks.removeComponent(component);
                    disabledApps.remove(i);
                }
            }
        }
    }

    private boolean isHidden(ComponentName component) {
        for (AppInfo info : disabledApps) {
            if (info.intent.getComponent().equals(component)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queries ACTION_MAIN with CATEGORY_LAUNCHER, limited to one package; a null result becomes an
     * empty list so callers can call size() directly.
     */
    private static List<ResolveInfo> queryLauncherActivities(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        mainIntent.setPackage(packageName);
        final List<ResolveInfo> matches = packageManager.queryIntentActivities(
                mainIntent, 0);
        if (matches == null) return new ArrayList<ResolveInfo>();
        else return matches;
    }

    private static boolean containsComponent(List<ResolveInfo> list, ComponentName component) {
        final String className = component.getClassName();
        for (final ResolveInfo info : list) {
            if (info.activityInfo.name.equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on the componentName field, whereas the other lookups use intent.getComponent().
     */
    private static boolean containsAppComponent(ArrayList<AppInfo> list, ComponentName component) {
        for (int i = 0, size = list.size(); i < size; i++) {
            AppInfo info = list.get(i);
            if (info.componentName.equals(component)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry in apps whose intent component matches both package and class, or
     * null; hidden apps are not searched.
     */
    private AppInfo findApp(String packageName, String className) {
        Iterator<AppInfo> iterator = apps.iterator();
        while (iterator.hasNext()) {
            AppInfo info = iterator.next();
            final ComponentName component = info.intent.getComponent();
            if (packageName.equals(component.getPackageName())
                    && className.equals(component.getClassName())) {
                return info;
            }
        }
        return null;
    }
}
