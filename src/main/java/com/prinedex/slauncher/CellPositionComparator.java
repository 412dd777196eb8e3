/*
 * Orders ItemInfo items by screen, then by row (cellY), then by column (cellX), so sorting gives
 * reading order across screens, row by row.
 */
package com.prinedex.slauncher;

import java.util.Comparator;

final class CellPositionComparator implements Comparator {
	public int compare(Object lhs, Object rhs) {
		return compareByCell((ItemInfo) lhs, (ItemInfo) rhs);
	}

	public int compareByCell(ItemInfo lhs, ItemInfo rhs) {
		if (lhs.screen != rhs.screen)
			return lhs.screen - rhs.screen;
		if (lhs.cellY != rhs.cellY) {
			return lhs.cellY - rhs.cellY;
		}
		if (lhs.cellX != rhs.cellX) {
			return lhs.cellX - rhs.cellX;
		} else {
			return 0;
		}
	}
}
