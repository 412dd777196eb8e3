/*
 * Keeps bitmaps in a map keyed by CacheKey and recycles them when they leave the cache. Each
 * update method takes the current list of apps, resolve infos or widget providers and turns each
 * entry into a CacheKey. It then recycles and drops every cached bitmap of that kind whose key is
 * not in the list, and leaves other kinds alone.
 */
package com.prinedex.slauncher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BitmapCache {

	/**
	 * Raw map from CacheKey to Bitmap; every value is cast to Bitmap when read, so only bitmaps
	 * should be put here.
	 */
	private final HashMap bitmaps = new HashMap();
	
    public void recycleAll() {
        for (CacheKey key : (Set<CacheKey>) bitmaps.keySet()) {
        	((Bitmap) bitmaps.get(key)).recycle();
        }

        bitmaps.clear();
    }

    /**
     * The stale set is a copy of the map's keys, so removing entries from the map inside the loop
     * does not disturb the iteration.
     */
    private void recycleStale(HashSet currentKeys, CacheKeyType type) {
        final HashSet staleKeys = new HashSet(bitmaps.keySet());

        // Find stale keys
        staleKeys.removeAll(currentKeys);

        // Recycle stale keys only
        for (CacheKey staleKey : (HashSet<CacheKey>) staleKeys) {
            if (staleKey.matchesKind(type)) {
                ((Bitmap) bitmaps.get(staleKey)).recycle();
                bitmaps.remove(staleKey);
            }
        }
    }

    public void updateApplications(ArrayList currentKeys) {
        final HashSet keys = new HashSet();
        for (AppInfo application : (ArrayList<AppInfo>) currentKeys)
            keys.add(new CacheKey(application));
        recycleStale(keys, CacheKeyType.ApplicationInfoKey);
    }

    public void updateResolveInfos(List currentKeys) {
        final HashSet keys = new HashSet();
        for (ResolveInfo resolveInfo : (List<ResolveInfo>) currentKeys)
            keys.add(new CacheKey(resolveInfo));
        recycleStale(keys, CacheKeyType.ResolveInfoKey);
    }

    public void updateWidgets(List currentKeys) {
        final HashSet keys = new HashSet();
        for (AppWidgetProviderInfo widgetInfo : (List<AppWidgetProviderInfo>) currentKeys)
            keys.add(new CacheKey(widgetInfo));
        recycleStale(keys, CacheKeyType.AppWidgetProviderInfoKey);
    }

    /**
     * Replaces any bitmap already stored under an equal key, and key equality compares only the
     * component.
     */
    public void cacheBitmap(CacheKey key, Bitmap bitmap) {
    	bitmaps.put(key, bitmap);
    }

    public void removeBitmap(CacheKey key) {
        if (bitmaps.containsKey(key)) {
        	((Bitmap) bitmaps.get(key)).recycle();
        	bitmaps.remove(key);
        }
    }

    public Bitmap getBitmap(CacheKey key) {
        return (Bitmap) bitmaps.get(key);
    }
}
