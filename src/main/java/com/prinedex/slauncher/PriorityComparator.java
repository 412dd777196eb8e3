package com.prinedex.slauncher;

import android.content.ComponentName;

import java.util.Comparator;

/**
 * Puts apps known to KnownAppRegistry ahead of all other items. Every other pair, including pairs
 * of non-app items, compares equal, so a stable sort keeps their order.
 */
final class PriorityComparator implements Comparator {
	public int compare(Object lhs, Object rhs) {
		return compareByPriority((ItemInfo) lhs, (ItemInfo) rhs);
	}

	public int compareByPriority(ItemInfo lhs, ItemInfo rhs) {
		// item type 100 marks application entries
		if (lhs.itemType == 100
				|| rhs.itemType == 100) {

			// An item with item type 100 must be AppInfo with a non-null componentName.
			boolean known1 = lhs.itemType == 100 && isKnown((AppInfo) lhs);
			boolean known2 = rhs.itemType == 100 && isKnown((AppInfo) rhs);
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
