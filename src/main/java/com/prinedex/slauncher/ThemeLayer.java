/*
 * Holds a ColorFilterProvider, an occupied flag and a column and row.
 */
package com.prinedex.slauncher;

class ThemeLayer {
	final ColorFilterProvider manager;

	boolean occupied;

	int column;
	int row;

	ThemeLayer(ColorFilterProvider manager) {
		this.manager = manager;
	}
}
