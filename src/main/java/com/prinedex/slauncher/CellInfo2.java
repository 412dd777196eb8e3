package com.prinedex.slauncher;

class CellInfo2 {
	final IconThemeManager manager;

	boolean occupied;

	int column;
	int row;

	CellInfo2(IconThemeManager manager) {
		this.manager = manager;
	}
}
