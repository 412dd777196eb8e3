package com.prinedex.slauncher;

import java.util.Comparator;

/**
 * Higher rank comes first. Equal ranks compare as 0, so a stable sort keeps their existing order.
 */
final class RankDescendingComparator implements Comparator {
	public int compare(Object ob1, Object ob2) {
		return compareDescending((AppInfo) ob1, (AppInfo) ob2);
	}

	public final int compareDescending(AppInfo obj1, AppInfo obj2) {
		if (obj1.rank < obj2.rank)
			return 1;
		if (obj1.rank > obj2.rank)
			return -1;
		else
			return 0;
	}
}
