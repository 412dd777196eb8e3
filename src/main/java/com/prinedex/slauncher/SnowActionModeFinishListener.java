/*
 * Click handler that ends the given action mode by calling its expandActionView.
 */
package com.prinedex.slauncher;

import android.view.View;

class SnowActionModeFinishListener implements View.OnClickListener {
    final SnowActionBarContextView view;
    final ActionModeItem mode;

    SnowActionModeFinishListener(SnowActionBarContextView view, ActionModeItem mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        mode.expandActionView();
    }
}
