package com.prinedex.theme;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps on a ColorPalette: a tap on a selectable cell selects it, and any tap on a cell is
 * reported to the palette's OnColorClickListener.
 */
class PaletteGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ColorPalette palette;

    PaletteGestureListener(ColorPalette palette) {
        this.palette = palette;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claims the gesture so the tap that follows is delivered.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int index = palette.indexAt((int) e.getX(), (int) e.getY());
        if (index < 0) {
            return false;
        }
        PaletteColor color = palette.colors.get(index);
        if (color != null && color.selectable) {
            palette.selectedIndex = index;
            palette.invalidate();
        }
        if (palette.colorClickListener != null) {
            palette.colorClickListener.onColorClick(palette, index);
        }
        return true;
    }
}
