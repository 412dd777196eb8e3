package com.prinedex.slauncher.usersettings;

import android.content.DialogInterface;

/**
 * Cancel in the colour picker dialog: the edited colour is dropped when the dialog closes.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final ColorPickerPreference preference;

    CancelClickListener(ColorPickerPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        preference.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
