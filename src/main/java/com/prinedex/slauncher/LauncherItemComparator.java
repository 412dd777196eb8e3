/*
 * Orders AppSection objects by delegating each comparison to LauncherModel.compareAppSections, so
 * the sort rule lives in the model.
 */
package com.prinedex.slauncher;

import java.util.Comparator;

final class LauncherItemComparator implements Comparator {
	public int compare(Object lhs, Object rhs) {
		return compareItems((AppSection) lhs, (AppSection) rhs);
	}

	public final int compareItems(AppSection lhs, AppSection rhs) {
		return LauncherModel.compareAppSections(lhs, rhs);
	}
}
