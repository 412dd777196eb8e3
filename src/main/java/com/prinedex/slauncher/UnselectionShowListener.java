/*
 * Sets launcher.dialogShowing to true when the unselection-info dialog appears; the factory's
 * dismiss is the path that sets it back to false.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class UnselectionShowListener implements DialogInterface.OnShowListener {
    final UnselectionInfoDialogFactory owner;

        UnselectionShowListener(UnselectionInfoDialogFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        owner.launcher.dialogShowing = true;
    }
}
