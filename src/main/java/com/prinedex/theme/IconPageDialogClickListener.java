/*
 * Dialog item handler that uses the chosen index directly as the pager page number and then closes
 * the dialog.
 */
package com.prinedex.theme;

import android.content.DialogInterface;

class IconPageDialogClickListener implements DialogInterface.OnClickListener {

    final ThemeIconSelectActivity activity;

    IconPageDialogClickListener(ThemeIconSelectActivity a) {
        activity = a;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.iconPager.setCurrentItem(which);
        dialog.dismiss();
    }

}
