package com.prinedex.theme;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dlto.atom.launcher.R;

/**
 * OK in the colour picker dialog: hands the picked colour to the hosting ColorPickerListener.
 */
class OkClickListener implements DialogInterface.OnClickListener {
    final ColorPickerDialogFragment fragment;

    OkClickListener(ColorPickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The value picker holds hue, saturation and value of the colour shown in the preview.
        HSVColorPicker valuePicker = (HSVColorPicker) ((Dialog) dialog).findViewById(R.id.colorpicker_v);
        Bundle data = new Bundle();
        data.putInt("color", valuePicker.getColor());
        ((ColorPickerListener) fragment.getActivity()).onColorPicked(data);
    }
}
