package com.prinedex.slauncher.usersettings;

import android.widget.FrameLayout;

import com.prinedex.theme.HSVColorPicker;
import com.prinedex.theme.OnColorSelectedListener;

/**
 * A value (brightness) picked in the colour picker: the hue and saturation picker takes it, and
 * the edited colour and the preview follow.
 */
class ValueSelectionListener implements OnColorSelectedListener {
    final ColorPickerPreference preference;
    final HSVColorPicker hueSaturationPicker;
    final HSVColorPicker valuePicker;
    final FrameLayout preview;

    ValueSelectionListener(ColorPickerPreference preference, HSVColorPicker hueSaturationPicker,
            HSVColorPicker valuePicker, FrameLayout preview) {
        this.preference = preference;
        this.hueSaturationPicker = hueSaturationPicker;
        this.valuePicker = valuePicker;
        this.preview = preview;
    }

    @Override
    public void onColorSelected(int color) {
        hueSaturationPicker.setV(valuePicker.getValue());
        preference.currentColor = color;
        preview.setBackgroundColor(color | 0xFF000000);
    }
}
