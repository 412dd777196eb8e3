package com.prinedex.slauncher;

import android.content.ComponentName;

import java.util.Comparator;

/**
 * Puts apps known to KnownAppRegistry ahead of all other items. Every other pair, including pairs
 * of non-app items, compares equal, so a stable sort keeps their order.
 */
final class PriorityComparator implements Comparator {
	public int compare(Object ob1, Object ob2) {
		return compareByPriority((ItemInfo) ob1, (ItemInfo) ob2);
	}

	public int compareByPriority(ItemInfo obj1, ItemInfo obj2) {
		// item type 100 marks application entries
		if (obj1.itemType == 100
				|| obj2.itemType == 100) {

			// An item with item type 100 must be AppInfo with a non-null componentName.
			boolean known1 = obj1.itemType == 100 && isKnown((AppInfo) obj1);
			boolean known2 = obj2.itemType == 100 && isKnown((AppInfo) obj2);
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

	private static boolean isKnown(AppInfo app) {
		ComponentName cn = app.componentName;
		return KnownAppRegistry.isKnownApp(cn.getPackageName(), cn.getClassName());
	}
}
