package com.prinedex.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;

/**
 * A source of badge counts: the broadcasts it listens to (filter), how it updates its counts
 * from one of them, and the action broadcast after the counts changed (changeAction).
 */
public abstract class BadgeInfo {
    /** Broadcasts carrying count updates; set by setupFilters. */
    public IntentFilter filter;

    /** Action sent once the stored counts have changed; set by setupFilters. */
    public String changeAction;

    public BadgeInfo() {
    }

    /**
     * Subclasses set filter and changeAction here.
     */
    void setupFilters() {
        filter = null;
        changeAction = null;
    }

    public abstract void updateBadgeCount(Intent intent);

    public abstract HashMap<ComponentName, Integer> getBadgeCounts(Context context);
}
