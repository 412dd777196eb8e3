/*
 * Builds the cancelable same-folder notice dialog and keeps launcher.dialogShowing in step with
 * it. The show listener sets the flag to true, and both the OK button and cancelling go through
 * dismiss, which clears it.
 */
package com.prinedex.slauncher;

import android.app.AlertDialog;
import android.app.Dialog;

import com.dlto.atom.launcher.R;

class SameFolderDialogFactory {
    final Launcher launcher;

    SameFolderDialogFactory(Launcher launcher) {
        this.launcher = launcher;
    }

    Dialog createDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(launcher);
        // A resource id of 0 means the title shows no icon.
        builder.setIcon(0);
        builder.setTitle(R.string.tray_same_folder_exists_title);
        builder.setMessage(R.string.tray_same_folder_exists_msg);
        builder.setCancelable(true);
        builder.setOnCancelListener(new SameFolderCancelListener(this));
        builder.setPositiveButton(launcher.getString(android.R.string.ok),
                new SameFolderOkListener(this));

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new SameFolderShowListener(this));
        return dialog;
    }

    final void dismiss() {
        // dismissDialog hides the managed dialog but keeps it cached, so a later showDialog reuses
        // this instance without calling createDialog again.
        launcher.dismissDialog(Launcher.DIALOG_SAME_FOLDER);
        launcher.dialogShowing = false;
    }
}
