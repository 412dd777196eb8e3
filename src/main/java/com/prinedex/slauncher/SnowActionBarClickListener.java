/*
 * Click handler for the bar handle; each click toggles the action bar's overflow through the
 * controller.
 */
package com.prinedex.slauncher;

import android.view.View;

class SnowActionBarClickListener implements View.OnClickListener {
    final SnowActionBarController controller;

    SnowActionBarClickListener(SnowActionBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.toggleMenuBar();
    }
}
