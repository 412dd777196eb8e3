/*
 * Mutable record of one cell's container, position, screen, span and view; cellX and cellY stay at
 * -1 until they are set.
 */
package com.prinedex.slauncher;

import android.view.View;

final class CellInfo {
    long containerId;
    int cellX = -1;
    int cellY = -1;
    int screen;
    View view;
    int spanX;
    int spanY;

    @Override
    public String toString() {
        return "Cell[view=" + (view == null ? "null" : view.getClass()) + ", x=" + cellX + ", y=" + cellY + "]";
    }
}
