/*
 * Forwards clicks on a tray to the tray's action listener, reading it at click time and ignoring
 * the click when none is set.
 */
package com.prinedex.slauncher;

import android.view.View;

class TrayClickListener implements View.OnClickListener {
    final TrayLayout tray;
    
    TrayClickListener(TrayLayout _tray) {
        tray = _tray;
    }

    @Override
    public void onClick(View view) {
        TrayActionListener listener = tray.trayListener;
        if (listener != null) listener.onTrayClick(tray);
    }
}
