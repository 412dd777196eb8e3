/*
 * Mutable record of a cell position and its span within the given layout.
 */
package com.prinedex.slauncher;

class CellPlacement {
	final AbstractCellLayout layout;
	int cellX, cellY, spanX, spanY;
	public CellPlacement(AbstractCellLayout layout, int cellX, int cellY, int spanX, int spanY) {
		this.layout = layout;
		this.cellX = cellX;
		this.cellY = cellY;
		this.spanX = spanX;
		this.spanY = spanY;
	}
}
