/*
 * Orders ItemInfo items by ascending creationTime, using explicit comparisons; equal times compare
 * as 0, so a stable sort keeps their input order.
 */
package com.prinedex.slauncher;

import java.util.Comparator;

final class IndexComparator implements Comparator {
	public int compare(Object lhs, Object rhs) {
		return compareByIndex((ItemInfo) lhs, (ItemInfo) rhs);
	}

	public final int compareByIndex(ItemInfo lhs, ItemInfo rhs) {
		if (lhs.creationTime < rhs.creationTime)
			return -1;
		if (lhs.creationTime > rhs.creationTime)
			return 1;
		else
			return 0;
	}
}
