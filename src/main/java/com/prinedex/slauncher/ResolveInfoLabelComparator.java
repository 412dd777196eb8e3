/*
 * Sorts resolved activities by their loaded labels, compared with LauncherModel.COLLATOR. Labels
 * are cached by component name in a map that a caller may supply, so several comparators or sorts
 * can share one cache and load each label only once.
 */
package com.prinedex.slauncher;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;
import java.util.HashMap;

public class ResolveInfoLabelComparator implements Comparator {

	@Override
	public int compare(Object first, Object second) {
		return compareLabels((ResolveInfo) first, (ResolveInfo) second);
	}

	ResolveInfoLabelComparator(PackageManager packageManager) {
		this.packageManager = packageManager;
		labelCache = new HashMap();
	}

	/**
	 * Uses the caller's map directly, so labels cached here are visible to the caller and to other
	 * comparators given the same map.
	 */
	ResolveInfoLabelComparator(PackageManager packageManager, HashMap map) {
		this.packageManager = packageManager;
		labelCache = map;
	}

	/**
	 * Looks up each label by component name and loads and caches it on a miss. Entries with the
	 * same component share one cached label, which stays until the map is discarded, even if the
	 * app's label changes.
	 */
	public final int compareLabels(ResolveInfo info, ResolveInfo otherInfo) {
		CharSequence s;
		CharSequence s1;
		ComponentName componentName1 = LauncherModel.getComponentNameFromResolveInfo(info);
		ComponentName componentName2 = LauncherModel.getComponentNameFromResolveInfo(otherInfo);
		if (labelCache.containsKey(componentName1)) {
			s = (CharSequence) labelCache.get(componentName1);
		} else {
			s = info.loadLabel(packageManager).toString();
			labelCache.put(componentName1, s);
		}
		if (labelCache.containsKey(componentName2)) {
			s1 = (CharSequence) labelCache.get(componentName2);
		} else {
			s1 = otherInfo.loadLabel(packageManager).toString();
			labelCache.put(componentName2, s1);
		}
		return LauncherModel.COLLATOR.compare(s, s1);
	}

	private PackageManager packageManager;
	private HashMap labelCache;
}
