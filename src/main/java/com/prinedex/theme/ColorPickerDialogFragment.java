/*
 * Builds a color-picker dialog from the color given to newInstance: a hue/saturation picker with
 * its hue axis reversed, a horizontal value strip backed by a gradient for the current hue and
 * saturation, and a preview frame. Both pickers receive the starting color. Each gets a listener
 * that also holds the other picker and the preview, so a pick on one can update the rest. The OK
 * and Cancel listeners receive this fragment.
 */
package com.prinedex.theme;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.AnimationFactory;
import com.prinedex.slauncher.DialogBuilder;

public class ColorPickerDialogFragment extends DialogFragment {

    /**
     * Scratch buffer for hsvToRgb, refilled for each of the 101 gradient stops.
     */
    private int[] rgb = new int[3];

    public static ColorPickerDialogFragment newInstance(int color) {
        ColorPickerDialogFragment f = new ColorPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("color", color);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final DialogBuilder colorPickerDialogBuilder = new DialogBuilder(
                getActivity());
        colorPickerDialogBuilder.setTitle(R.string.setting_theme_select_color_title);
        colorPickerDialogBuilder.setContentLayout(R.layout.dialog_colorpicker);
        colorPickerDialogBuilder.setPositiveButton(android.R.string.ok, new OkClickListener(
                this));
        colorPickerDialogBuilder.setNegativeButton(android.R.string.cancel,
                new CancelClickListener(this));
        Dialog dialog = colorPickerDialogBuilder.create();

        // The dialog's views exist only once it is created.
        View colorpickerLayout = DialogBuilder.findView(dialog, R.id.colorpicker_layout);
        final HSVColorPicker hsvColorPicker;
        final HSVColorPicker vColorPicker;
        final FrameLayout previewLayout;

        hsvColorPicker = (HSVColorPicker) colorpickerLayout
                .findViewById(R.id.colorpicker_hs);
        vColorPicker = (HSVColorPicker) colorpickerLayout
                .findViewById(R.id.colorpicker_v);
        previewLayout = (FrameLayout) colorpickerLayout
                .findViewById(R.id.colorpicker_preview);

        hsvColorPicker.setType(HSVColorPicker.TYPE_HUE_SATURATION);
        hsvColorPicker
                .setPointerResource(R.drawable.color_picker_pointer);
        hsvColorPicker.setReverseH(true);

        vColorPicker.setType(HSVColorPicker.TYPE_VALUE_HORIZONTAL);
        vColorPicker.setPointerResource(R.drawable.color_picker_pointer_2);

        // A color of 0 counts as none: the pickers keep their initial hue 0, saturation 100 and
        // value 100, and the preview shows Color.RED.
        int colorParam = 0;
        int color = getArguments().getInt("color");
        if (color != colorParam) {
            hsvColorPicker.setColor(color);
            vColorPicker.setColor(color);
        } else {
            color = Color.RED;
        }
        vColorPicker.setBackgroundDrawable(createValueGradient(
                hsvColorPicker.getHue(), hsvColorPicker.getSaturation()));
        // Forces full alpha so a color passed without an alpha byte still shows.
        previewLayout.setBackgroundColor(color | 0xff000000);
        hsvColorPicker
                .setOnColorSelectedListener(new HueSaturationPickListener(this,
                        vColorPicker, hsvColorPicker, previewLayout));
        vColorPicker
                .setOnColorSelectedListener(new ValuePickListener(this,
                        hsvColorPicker, vColorPicker, previewLayout));

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    final Drawable createValueGradient(int hue, int saturation) {
        // One stop per value 0..100; RIGHT_LEFT puts stop 0 (value 0) at the right edge and value
        // 100 at the left, matching the value strip, which reads value 100 at its left end.
        int[] older = new int[101];
        for (int i = 0; i <= 100; i++) {
            AnimationFactory.hsvToRgb(hue, saturation, i, rgb);
            older[i] = 0xff000000 | rgb[0] << 16 | rgb[1] << 8 | rgb[2];
        }
        Drawable d = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, older);
        ((GradientDrawable) d).setGradientType(GradientDrawable.RECTANGLE);
        return d;
    }
}
