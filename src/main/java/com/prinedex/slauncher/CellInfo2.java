package com.prinedex.slauncher;

class CellInfo2 {
	final ColorFilterProvider manager;

	boolean occupied;

	int column;
	int row;

	CellInfo2(ColorFilterProvider manager) {
		this.manager = manager;
	}
}
