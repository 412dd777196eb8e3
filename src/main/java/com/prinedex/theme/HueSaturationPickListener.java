package com.prinedex.theme;

import android.widget.FrameLayout;

/**
 * A hue and saturation picked in the colour picker dialog: the value picker takes them, its
 * gradient is redrawn for them, and the preview shows the resulting colour.
 */
class HueSaturationPickListener implements OnColorSelectedListener {
    final ColorPickerDialogFragment fragment;
    final HSVColorPicker valuePicker;
    final HSVColorPicker hueSaturationPicker;
    final FrameLayout preview;

    HueSaturationPickListener(ColorPickerDialogFragment fragment, HSVColorPicker valuePicker,
            HSVColorPicker hueSaturationPicker, FrameLayout preview) {
        this.fragment = fragment;
        this.valuePicker = valuePicker;
        this.hueSaturationPicker = hueSaturationPicker;
        this.preview = preview;
    }

    @Override
    public void onColorSelected(int color) {
        int hue = hueSaturationPicker.getHue();
        int saturation = hueSaturationPicker.getSaturation();
        valuePicker.setHS(hue, saturation);
        valuePicker.setBackgroundDrawable(fragment.createValueGradient(hue, saturation));
        preview.setBackgroundColor(valuePicker.getColor() | 0xff000000);
    }
}
