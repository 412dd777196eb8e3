package com.prinedex.slauncher;

import java.util.Comparator;

/**
 * Orders AppSection items with LauncherModel.compareAppSections. Elements of any other type throw
 * ClassCastException.
 */
final class LauncherItemComparator implements Comparator {
	public int compare(Object ob1, Object ob2) {
		return compareItems((AppSection) ob1, (AppSection) ob2);
	}

	public final int compareItems(AppSection obj1, AppSection obj2) {
		return LauncherModel.compareAppSections(obj1, obj2);
	}
}
