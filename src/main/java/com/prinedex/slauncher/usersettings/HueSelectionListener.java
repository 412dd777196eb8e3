package com.prinedex.slauncher.usersettings;

import android.widget.FrameLayout;

import com.prinedex.theme.HSVColorPicker;
import com.prinedex.theme.OnColorSelectedListener;

/**
 * A hue and saturation picked in the colour picker: the value picker takes them, its gradient is
 * redrawn for them, and the edited colour and the preview follow.
 */
class HueSelectionListener implements OnColorSelectedListener {
    final ColorPickerPreference preference;
    final HSVColorPicker valuePicker;
    final HSVColorPicker hueSaturationPicker;
    final FrameLayout preview;

    HueSelectionListener(ColorPickerPreference preference, HSVColorPicker valuePicker,
            HSVColorPicker hueSaturationPicker, FrameLayout preview) {
        this.preference = preference;
        this.valuePicker = valuePicker;
        this.hueSaturationPicker = hueSaturationPicker;
        this.preview = preview;
    }

    @Override
    public void onColorSelected(int color) {
        int hue = hueSaturationPicker.getHue();
        int saturation = hueSaturationPicker.getSaturation();
        valuePicker.setHS(hue, saturation);
        valuePicker.setBackgroundDrawable(preference.createHueGradient(hue, saturation));
        // The value picker holds all three components now.
        preference.currentColor = valuePicker.getColor();
        preview.setBackgroundColor(preference.currentColor | 0xFF000000);
    }
}
