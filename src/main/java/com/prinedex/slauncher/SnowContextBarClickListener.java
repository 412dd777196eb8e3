/*
 * Click handler on the context bar that turns the launcher's edit mode off through the view's
 * launcher.
 */
package com.prinedex.slauncher;

import android.view.View;

class SnowContextBarClickListener implements View.OnClickListener {
    final SnowActionBarContextView view;

    SnowContextBarClickListener(SnowActionBarContextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.launcher.setEditMode(false);
    }
}
