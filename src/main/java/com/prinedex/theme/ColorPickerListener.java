package com.prinedex.theme;

import android.os.Bundle;

/**
 * Implemented by the activity hosting a ColorPickerDialogFragment. The bundle carries the colour
 * under "color".
 */
public interface ColorPickerListener {
    void onColorPicked(Bundle data);

    void onPickCanceled(Bundle data);
}
