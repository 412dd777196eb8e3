/*
 * Holds a layout with a cell position, cell counts, a cell map and a full flag; capacity is countX
 * times countY, e.g. 4 by 5 gives 20.
 */
package com.prinedex.slauncher;

import java.util.HashMap;

class CellLayoutInfo {
    final AbstractCellLayout layout;
    int cellX;
    int cellY;
    int countX;
    int countY;
    HashMap cells;
    boolean isFull;

    CellLayoutInfo(AbstractCellLayout layout) {
        this.layout = layout;
        cells = new HashMap();
        isFull = false;
    }

    int getCapacity() {
        return countX * countY;
    }
}
