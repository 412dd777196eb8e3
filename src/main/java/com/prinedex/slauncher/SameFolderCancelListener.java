/*
 * Routes cancellation of the same-folder dialog to the factory's dismiss, which also resets
 * launcher.dialogShowing to false.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class SameFolderCancelListener implements DialogInterface.OnCancelListener {
    final SameFolderDialogFactory owner;

    SameFolderCancelListener(SameFolderDialogFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.dismiss();
    }
}
