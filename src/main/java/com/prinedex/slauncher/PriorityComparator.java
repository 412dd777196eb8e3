package com.prinedex.slauncher;

import android.content.ComponentName;

import java.util.Comparator;

/**
 * Puts apps known to KnownAppRegistry ahead of all other apps. Every other pair, including pairs
 * of non-app items, compares equal, so a stable sort keeps their order.
 */
final class PriorityComparator implements Comparator {
	public int compare(Object ob1, Object ob2) {
		return compareByPriority((ItemInfo) ob1, (ItemInfo) ob2);
	}

	public int compareByPriority(ItemInfo obj1, ItemInfo obj2) {
		// item type 100 marks application entries
		if (obj1.itemType == 100
				&& obj2.itemType == 100) {

			// Both items must be AppInfo with a non-null componentName at this point.
			AppInfo app1 = (AppInfo) obj1;
			AppInfo app2 = (AppInfo) obj2;
			ComponentName cn1 = app1.componentName;
			ComponentName cn2 = app2.componentName;

			boolean known1 = KnownAppRegistry.isKnownApp(cn1.getPackageName(),
					cn1.getClassName());
			boolean known2 = KnownAppRegistry.isKnownApp(cn2.getPackageName(),
					cn2.getClassName());
			if (known1 != known2) {
				if (known1) {
					return -1;
				} else if (known2) {
					return 1;
				}
			}

		}
		return 0;
	}
}
