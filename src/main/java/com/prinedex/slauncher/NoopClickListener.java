/*
 * Click listener whose onClick does nothing; MenuItemAdapter sets it on row titles.
 */
package com.prinedex.slauncher;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final MenuItemAdapter adapter;

    NoopClickListener(MenuItemAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
    }
}
