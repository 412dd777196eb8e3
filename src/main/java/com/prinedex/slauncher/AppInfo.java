package com.prinedex.slauncher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * A launchable application as shown in the all-apps list (itemType 100). Its label and icon come
 * from the icon cache.
 */
public class AppInfo extends IconBackedItem {

    /**
     * The launcher activity this entry starts.
     */
    ComponentName componentName;

    /**
     * Orders apps by RankDescendingComparator, higher first.
     */
    int rank;

    AppInfo() {
        itemType = 100;
    }

    /**
     * Builds the entry for one launcher activity. labelCache may be null.
     */
    AppInfo(PackageManager pm, ResolveInfo info, IconCache iconCache, HashMap labelCache) {
        final String packageName = info.activityInfo.applicationInfo.packageName;
        this.componentName = new ComponentName(packageName, info.activityInfo.name);
        this.itemType = 100;
        this.container = Favorites.CONTAINER_NONE;
        this.intent = makeLaunchIntent(componentName,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        iconCache.applyIconAndLabel(this, info, labelCache);
    }

    AppInfo(AppInfo info) {
        super(info);
        this.componentName = info.componentName;
        this.title = info.title != null ? info.title.toString() : null;
        this.intent = new Intent(info.intent);
        this.icon = info.icon;
        this.hidden = info.hidden;
    }

    /**
     * The launch intent of an app: MAIN with category LAUNCHER, the component and the given flags.
     * Hidden-app rows are keyed by the toUri(0) form of this intent.
     */
    public static Intent makeLaunchIntent(ComponentName componentName, int launchFlags) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        intent.setFlags(launchFlags);
        return intent;
    }

    boolean matchesComponent(ComponentName component) {
        return componentName != null && componentName.equals(component);
    }

    @Override
    public Bitmap loadIcon(IconCache iconCache) {
        if (this.icon == null) {
            this.icon = iconCache.getIconForIntent(this.intent);
        }
        return this.icon;
    }

    @Override
    void addToContentValues(ContentValues values) {
        super.addToContentValues(values);
        values.put("intent", intent != null ? intent.toUri(0) : null);
        values.put("hidden", hidden ? 1 : 0);
    }

    @Override
    public String toString() {
        return "AppInfo(title=" + title + " id=" + this.id + " type=" + this.itemType
                + " container=" + this.container + " screen=" + screen + " cellX=" + cellX
                + " cellY=" + cellY + " component=" + componentName + ")";
    }
}
