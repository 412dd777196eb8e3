package com.prinedex.slauncher;

import java.util.Comparator;

/**
 * Orders by screen, then row (cellY), then column (cellX), giving reading order across screens.
 */
final class CellPositionComparator implements Comparator {
	public int compare(Object ob1, Object ob2) {
		return compareByCell((ItemInfo) ob1, (ItemInfo) ob2);
	}

	public int compareByCell(ItemInfo obj1, ItemInfo obj2) {
		if (obj1.screen != obj2.screen)
			return obj1.screen - obj2.screen;
		if (obj1.cellY != obj2.cellY) {
			return obj1.cellY - obj2.cellY;
		}
		if (obj1.cellX != obj2.cellX) {
			return obj1.cellX - obj2.cellX;
		} else {
			return 0;
		}
	}
}
