/*
 * Treats a tap on a list item as choosing it and pressing the positive button, then closes the
 * dialog.
 */
package com.prinedex.slauncher.usersettings;

import android.content.DialogInterface;

class ImageListClickListener implements DialogInterface.OnClickListener {
    final ImageListPreference preference;

    ImageListClickListener(ImageListPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index is assigned before the positive-button call below.
        preference.clickedEntryIndex = which;
        preference.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
