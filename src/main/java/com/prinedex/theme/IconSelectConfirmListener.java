/*
 * Click handler that asks the ThemeIconSelectActivity it holds to show its icon dialog; the
 * activity reference is the only state it keeps.
 */
package com.prinedex.theme;

import android.view.View;

class IconSelectConfirmListener implements View.OnClickListener {
    final ThemeIconSelectActivity activity;

    IconSelectConfirmListener(ThemeIconSelectActivity themeIconSelectActivity) {
        this.activity = themeIconSelectActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.showIconDialog();
    }
}
