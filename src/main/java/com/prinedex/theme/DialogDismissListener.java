/*
 * Dismiss callback that releases the activity's icon choice adapter, if one exists, and nulls the
 * field so a later dismiss does not release it again.
 */
package com.prinedex.theme;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final ThemeIconSelectActivity activity;

    DialogDismissListener(ThemeIconSelectActivity a) {
        activity = a;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.iconChoiceAdapter != null) {
            activity.iconChoiceAdapter.release();
            activity.iconChoiceAdapter = null;
        }
    }

}
