/*
 * Routes cancellation of the unselection-info dialog to the factory's dismiss, which saves the
 * checkbox choice and resets launcher.dialogShowing.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class UnselectionCancelListener implements DialogInterface.OnCancelListener {
    final UnselectionInfoDialogFactory owner;

    UnselectionCancelListener(UnselectionInfoDialogFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.dismiss();
    }
}
