package com.prinedex.theme;

import android.widget.FrameLayout;

/**
 * A value (brightness) picked in the colour picker dialog: the hue and saturation picker takes
 * it, and the preview shows the colour.
 */
class ValuePickListener implements OnColorSelectedListener {
    final ColorPickerDialogFragment fragment;
    final HSVColorPicker hueSaturationPicker;
    final HSVColorPicker valuePicker;
    final FrameLayout preview;

    ValuePickListener(ColorPickerDialogFragment fragment, HSVColorPicker hueSaturationPicker,
            HSVColorPicker valuePicker, FrameLayout preview) {
        this.fragment = fragment;
        this.hueSaturationPicker = hueSaturationPicker;
        this.valuePicker = valuePicker;
        this.preview = preview;
    }

    @Override
    public void onColorSelected(int color) {
        hueSaturationPicker.setV(valuePicker.getValue());
        preview.setBackgroundColor(color | 0xff000000);
    }
}
