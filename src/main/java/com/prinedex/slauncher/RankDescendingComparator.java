/*
 * Sorts AppInfo items with the highest rank first, for example 5, 3, 1; equal ranks compare as 0.
 */
package com.prinedex.slauncher;

import java.util.Comparator;

final class RankDescendingComparator implements Comparator {
	public int compare(Object lhs, Object rhs) {
		return compareDescending((AppInfo) lhs, (AppInfo) rhs);
	}

	public final int compareDescending(AppInfo lhs, AppInfo rhs) {
		if (lhs.rank < rhs.rank)
			return 1;
		if (lhs.rank > rhs.rank)
			return -1;
		else
			return 0;
	}
}
