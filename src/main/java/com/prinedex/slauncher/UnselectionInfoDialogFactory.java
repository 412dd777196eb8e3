/*
 * Builds the cancelable unselection-info notice with a "don't show again" checkbox and handles its
 * closing. OK and cancel both go through dismiss, which stores a true preference when the box is
 * checked and then clears launcher.dialogShowing. The show listener sets that flag when the dialog
 * appears.
 */
package com.prinedex.slauncher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.CheckBox;

import com.dlto.atom.launcher.R;

class UnselectionInfoDialogFactory {
    final Launcher launcher;
    /**
     * Created by createDialog and read by dismiss, so dismiss needs createDialog to have run
     * first.
     */
    CheckBox checkBox;

    UnselectionInfoDialogFactory(Launcher launcher) {
        this.launcher = launcher;
    }

    Dialog createDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(launcher);
        builder.setIcon(0);
        builder.setTitle(R.string.tray_item_unselection_info_title);
        builder.setMessage(R.string.tray_item_unselection_info_msg);
        builder.setCancelable(true);
        builder.setOnCancelListener(new UnselectionCancelListener(this));
        builder.setPositiveButton(launcher.getString(android.R.string.ok),
                new UnselectionOkListener(this));

        checkBox = new CheckBox(launcher);
        checkBox.setText(R.string.tray_item_unselection_info_dont_show_again);
        // 12 dp is converted to pixels for the checkbox's left inset; at a density of 2 this is 24
        // px.
        int padding = AppsUtil.dipToPixels(12.f, launcher.getResources());
        builder.setView(checkBox, padding, 0, 0, 0);

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new UnselectionShowListener(this));
        return dialog;
    }

    final void dismiss() {
        boolean checked = checkBox.isChecked();
        // An unchecked box leaves any stored preference as it is; this method never writes false.
        if (checked) {
            launcher.setPreference("allapps.tray.dont_show_item_unselection",
                    Boolean.valueOf(true));
        }
        launcher.dismissDialog(Launcher.DIALOG_UNSELECTION_INFO);
        launcher.dialogShowing = false;
    }
}
