package com.prinedex.theme;

/**
 * Told by an HSVColorPicker of the opaque colour under its pointer whenever the pointer moves.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
