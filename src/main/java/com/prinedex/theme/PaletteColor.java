package com.prinedex.theme;

import android.graphics.drawable.Drawable;

/**
 * One cell of a ColorPalette: its colour, the drawable showing it, an optional edit mark drawn
 * over it, and whether the cell can become the selection.
 */
public class PaletteColor {
    public int color;
    public Drawable mainDrawable;
    public Drawable editDrawable;
    public boolean selectable;
    /** Draw mainDrawable over the whole cell instead of at its own size. */
    public boolean fillRect;
    /** Draw editDrawable over the cell. */
    public boolean editVisible;
}
