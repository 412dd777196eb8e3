/*
 * OK button handler for the unselection-info dialog. It delegates to the factory's dismiss, which
 * saves the checkbox choice before closing.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class UnselectionOkListener implements DialogInterface.OnClickListener {
    final UnselectionInfoDialogFactory owner;

    UnselectionOkListener(UnselectionInfoDialogFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dismiss();
    }
}
