package com.prinedex.slauncher;

import java.util.Comparator;

/**
 * Orders by creationTime ascending, oldest first. Equal times compare as 0.
 */
final class IndexComparator implements Comparator {
	public int compare(Object ob1, Object ob2) {
		return compareByIndex((ItemInfo) ob1, (ItemInfo) ob2);
	}

	public final int compareByIndex(ItemInfo obj1, ItemInfo obj2) {
		if (obj1.creationTime < obj2.creationTime)
			return -1;
		if (obj1.creationTime > obj2.creationTime)
			return 1;
		else
			return 0;
	}
}
