/*
 * Click handler that closes the icon selection screen by finishing the ThemeIconSelectActivity it
 * was built with; it holds no other state.
 */
package com.prinedex.theme;

import android.view.View;

class IconSelectCancelListener implements View.OnClickListener {
    final ThemeIconSelectActivity activity;

    IconSelectCancelListener(ThemeIconSelectActivity themeIconSelectActivity) {
        this.activity = themeIconSelectActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.finish();
    }
}
