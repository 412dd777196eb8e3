/*
 * Click handler for the theme detail screen whose click runs no action at all.
 */
package com.prinedex.theme;

import android.view.View;

class DetailNoopClickListener implements View.OnClickListener {
    final ThemeDetailActivity activity;

    DetailNoopClickListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
