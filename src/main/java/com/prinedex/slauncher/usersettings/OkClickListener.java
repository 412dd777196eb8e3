package com.prinedex.slauncher.usersettings;

import android.content.DialogInterface;

/**
 * OK in the colour picker dialog: the edited colour is kept when the dialog closes.
 */
class OkClickListener implements DialogInterface.OnClickListener {
    final ColorPickerPreference preference;

    OkClickListener(ColorPickerPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        preference.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
