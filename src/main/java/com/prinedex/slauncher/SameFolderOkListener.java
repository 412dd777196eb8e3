/*
 * OK button handler for the same-folder dialog. It delegates to the factory's dismiss, which
 * closes the dialog and sets launcher.dialogShowing to false.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class SameFolderOkListener implements DialogInterface.OnClickListener {
    final SameFolderDialogFactory owner;

    SameFolderOkListener(SameFolderDialogFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dismiss();
    }
}
