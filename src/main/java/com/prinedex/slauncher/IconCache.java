/*
 * Caches a label and a composed icon bitmap for each activity, keyed by ComponentName, and hands
 * them to launcher items. Icons are loaded at a density picked once in the constructor, one step
 * higher on large screens. createCacheEntry fills a missing entry by trying the theme's icon for
 * the component, then the resolved activity's icon resource, then the system default icon, and
 * composes the result with an optional theme background and alpha. Public methods that read or
 * change the map lock on the map itself, and removal and recycling methods drop entries so they
 * are rebuilt on the next lookup.
 */
package com.prinedex.slauncher;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Cache of application icons and labels.
 */
public class IconCache {
	private static final String TAG = "Launcher.IconCache";
	private static final int INITIAL_CAPACITY = 50;
	private int iconDensity;
	/**
	 * Raw map from ComponentName to IconCacheEntry; it is also the lock object for every method
	 * that reads or changes the cache.
	 */
	private final HashMap iconCache = new HashMap(INITIAL_CAPACITY);
	private final Bitmap defaultBitmap;
	private final LauncherApplication launcher;
	private final PackageManager packageManager;
	private ColorFilterProvider iconTheme;

	public IconCache(LauncherApplication application) {
		launcher = application;
		packageManager = application.getPackageManager();
		DisplayMetrics metrics = launcher.getResources().getDisplayMetrics();
		// Example: a large screen at medium density loads icons at high density, while extra-high
		// stays at extra-high and any other density asks the ActivityManager.
		int density = metrics.densityDpi;
		// on large screens, load icons one density step higher
		if (LauncherApplication.isScreenLarge()) {
			if (density == DisplayMetrics.DENSITY_LOW) {
				iconDensity = DisplayMetrics.DENSITY_MEDIUM;
			} else if (density == DisplayMetrics.DENSITY_MEDIUM) {
				iconDensity = DisplayMetrics.DENSITY_HIGH;
			} else if (density == DisplayMetrics.DENSITY_HIGH) {
				iconDensity = DisplayMetrics.DENSITY_XHIGH;
			} else if (density == DisplayMetrics.DENSITY_XHIGH) {
				iconDensity = DisplayMetrics.DENSITY_XHIGH;
			} else {
				ActivityManager am = (ActivityManager) application
						.getSystemService(Context.ACTIVITY_SERVICE);
				iconDensity = am.getLauncherLargeIconDensity();
			}
		} else {
			// On screens that are not large, icons are loaded at the screen's own density.
			iconDensity = launcher.getResources().getDisplayMetrics().densityDpi;
		}
		// Must run after iconDensity is set, because getDefaultIcon loads through
		// loadDrawableForDensity, which reads iconDensity.
		defaultBitmap = createDefaultBitmap();
		iconTheme = launcher.getColorFilterProvider();
	}

	private Drawable loadDrawableForDensity(Resources resources, int resourceId) {
		Drawable drawable;
		try {
			// A missing resource or an ArithmeticException from the density lookup both yield
			// null, so callers fall back to the default icon.
			drawable = resources.getDrawableForDensity(resourceId, iconDensity);
		} catch (Resources.NotFoundException ignored) {
			drawable = null;
		} catch (ArithmeticException ignored) {
			drawable = null;
		}
		return drawable;
	}

	public Drawable getDefaultIcon() {
		// Three-step fallback: the system mipmap icon at iconDensity, then the system drawable
		// icon at iconDensity, then that drawable at the default density.
		Drawable defaultDrawable = loadDrawableForDensity(Resources.getSystem(),
				android.R.mipmap.sym_def_app_icon);
		if (defaultDrawable == null) {
			defaultDrawable = loadDrawableForDensity(Resources.getSystem(),
					android.R.drawable.sym_def_app_icon);
			if (defaultDrawable == null) {
				defaultDrawable = Resources.getSystem().getDrawable(
						android.R.drawable.sym_def_app_icon);
			}
		}
		return defaultDrawable;
	}

	public Drawable getIconFromResources(Resources resources, int iconId) {
		Drawable icon = loadDrawableForDensity(resources, iconId);
		if (icon == null) {
			icon = getDefaultIcon();
		}
		return icon;
	}

	public Drawable getIconForPackage(String packageName, int iconId) {
		Resources resources = null;
		try {
			resources = packageManager.getResourcesForApplication(packageName);
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		// An unknown package or an icon id of 0 both give the default icon.
		return (resources != null && iconId != 0) ? getIconFromResources(
				resources, iconId) : getDefaultIcon();
	}

	public Drawable getIconForResolveInfo(ResolveInfo resolveInfo) {
		Resources resources = null;
		try {
			resources = packageManager.getResourcesForApplication(resolveInfo.activityInfo.applicationInfo);
		} catch (android.content.pm.PackageManager.NameNotFoundException nnfe) {
			// Don't care.
		}
		
		if (resources != null) {
			// getIconResource gives the activity's own icon, or the application's icon when the
			// activity sets none; 0 means neither is set.
			int iconId = resolveInfo.activityInfo.getIconResource();
			if (iconId != 0)
				return getIconFromResources(resources, iconId);
		}
		return getDefaultIcon();
	}

	private Bitmap createDefaultBitmap() {
		Drawable defaultIcon = getDefaultIcon();
		// Math.max keeps each side at least 1 pixel, since a drawable can report -1 as its
		// intrinsic size and createBitmap rejects sizes below 1.
		Bitmap bitmap = Bitmap.createBitmap(
				Math.max(defaultIcon.getIntrinsicWidth(), 1),
				Math.max(defaultIcon.getIntrinsicHeight(), 1),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		defaultIcon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		defaultIcon.draw(canvas);
		// Detaches the canvas so it no longer holds the finished bitmap.
		canvas.setBitmap(null);
		return bitmap;
	}

	public void removeComponent(ComponentName name) {
		synchronized (iconCache) {
			iconCache.remove(name);
		}
	}

	public void removePackages(String pkgs[]) {
		synchronized (iconCache) {
			// Matching keys are collected first and removed afterwards, because removing from the
			// map while iterating its key set would throw ConcurrentModificationException; a key
			// matched twice by duplicate names is simply removed twice.
			Iterator componentNames = iconCache.keySet().iterator();
			ArrayList<ComponentName> markToRemove = new ArrayList<ComponentName>();
			while (componentNames.hasNext()) {
				ComponentName cn = (ComponentName) componentNames.next();
				for (String pkg : pkgs) {
					if (cn.getPackageName().equals(pkg)) {
						markToRemove.add(cn);
					}
				}
			}
			for (ComponentName cn : markToRemove) {
				iconCache.remove(cn);
			}
		}
	}

	public void clear() {
		synchronized (iconCache) {
			iconCache.clear();
		}
	}

	/**
	 * Recycle each cached icon except the default one, then clear the cache.
	 */
	public void recycleAndClear() {
		synchronized (iconCache) {
			// The shared default bitmap is skipped because it is the same object for every entry
			// and is also handed out by getIconForIntent; every other bitmap is recycled, so an
			// AppInfo that received it through applyIconAndLabel can no longer draw it.
			for (IconCacheEntry cacheEntry : (Collection<IconCacheEntry>) iconCache.values()) {
				if (cacheEntry.icon != defaultBitmap)
					cacheEntry.icon.recycle();
				cacheEntry.icon = null;
			}
			iconCache.clear();
		}
	}

	public void applyIconAndLabel(AppInfo app, ResolveInfo info,
			HashMap labelCache) {
		synchronized (iconCache) {
			// Reuses an existing entry, so a second call for the same component returns the first
			// label and icon even if the labelCache argument differs.
			IconCacheEntry entry = createCacheEntry(app.componentName, info,
					labelCache);
			app.title = entry.label;
			app.icon = entry.icon;
		}
	}

	/**
	 * Return an icon from cache.
	 */
	public Bitmap getIconForIntent(Intent intent) {
		synchronized (iconCache) {
			// A null intent gets the default bitmap without touching the cache.
			if (intent == null) {
				return defaultBitmap;
			} else {
				ResolveInfo resolveInfo = packageManager.resolveActivity(intent,
						0 /* no flags */);
				ComponentName component = intent.getComponent();

				// An intent that names no explicit component, or that resolves to no activity,
				// gets the default bitmap and adds no entry.
				if (resolveInfo == null || component == null) {
					return defaultBitmap;
				}

				IconCacheEntry entry = createCacheEntry(component, resolveInfo,
						null /* no lookup table */);
				return entry.icon;
			}
		}
	}

	public Bitmap getIconForComponent(ComponentName componentName,
			ResolveInfo info, HashMap labelCache) {
		synchronized (iconCache) {
			Bitmap bitmap = null;

			// Unlike getIconForIntent, missing input here gives null rather than the default
			// bitmap.
			if (info == null || componentName == null) {
				return bitmap;
			}

			IconCacheEntry entry = createCacheEntry(componentName, info,
					labelCache);
			bitmap = entry.icon;
			return bitmap;

		}
	}

	/**
	 * Checks if icon identical to default icon.
	 */	
	public boolean isDefaultBitmap(Bitmap icon) {
		// Compares by identity, so a composed bitmap that shows the default drawable still counts
		// as different.
		return defaultBitmap == icon;
	}

	public Bitmap getDefaultBitmap() {
		return defaultBitmap;
	}

	/**
	 * Callers must hold the iconCache lock; all three callers in this class do. The entry is put
	 * in the map before it is filled, which is only unseen because of that lock.
	 */
	private IconCacheEntry createCacheEntry(ComponentName componentName,
			ResolveInfo info, HashMap labelCache) {
		IconCacheEntry entry = (IconCacheEntry) iconCache.get(componentName);

		if (entry == null) {
			entry = new IconCacheEntry();
			iconCache.put(componentName, entry);
			// The label cache is keyed by the component derived from the ResolveInfo, which may
			// differ from the componentName key of the icon map.
			ComponentName key = LauncherModel.getComponentNameFromResolveInfo(info);
			if (labelCache != null && labelCache.containsKey(key)) {
				entry.label = ((CharSequence) labelCache.get(key)).toString();
			} else {
				entry.label =  info.loadLabel(packageManager).toString();
				if (labelCache != null) {
					labelCache.put(key, entry.label);
				}
			}
			if (entry.label == null) {
				entry.label = info.activityInfo.name;
			}

			// try to load a themed icon first
			boolean customIcon = false;
			Drawable icon = iconTheme.getThemedIcon(componentName);
			if (icon == null) {
				icon = getIconForResolveInfo(info);
			} else {
				customIcon = true;
			}

			// The theme background is used for every non-themed icon, and for a themed icon only
			// when theme flag 1 is not set.
			boolean useIconBg = !customIcon || !iconTheme.hasFlag(1);
			Bitmap bg = useIconBg ? iconTheme.getAppIconBackground() : null;
			entry.icon = AppsUtil.composeIconBitmap(icon, launcher, bg,
					!customIcon && bg != null ? iconTheme.getIconAlpha() : 1.0f);
		}
		return entry;
	}

	/**
	 * Goes straight to the theme and neither reads nor fills the icon map.
	 */
	public Bitmap getThemeIcon(ComponentName parent) {
		return iconTheme.loadActivityIcon(parent);
	}
}
