package com.prinedex.slauncher.widget;

import android.view.View;

/**
 * A tap on a status widget moves its status to the next state and redraws it.
 */
class StatusClickListener implements View.OnClickListener {
    final AbstractStatusWidget widget;

    StatusClickListener(AbstractStatusWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.setStatus();
        widget.updateStatus();
    }
}
