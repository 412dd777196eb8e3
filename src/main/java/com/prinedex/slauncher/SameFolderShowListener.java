/*
 * Sets launcher.dialogShowing to true once the same-folder dialog is shown; the factory's dismiss
 * sets it back to false.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class SameFolderShowListener implements DialogInterface.OnShowListener {
    final SameFolderDialogFactory owner;

    SameFolderShowListener(SameFolderDialogFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        owner.launcher.dialogShowing = true;
    }
}
