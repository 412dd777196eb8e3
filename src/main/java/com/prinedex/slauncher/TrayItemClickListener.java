/*
 * Forwards a click on a tray item to the tray's action listener, passing the clicked view's tag,
 * which must be an AppInfo for the cast to succeed.
 */
package com.prinedex.slauncher;

import android.view.View;

class TrayItemClickListener implements View.OnClickListener {

    final TrayLayout tray;
    
    TrayItemClickListener(TrayLayout _tray) {
        tray = _tray;
    }

    @Override
    public void onClick(View view) {
        TrayActionListener listener = tray.trayListener;
        if (listener != null) {
            AppInfo item = (AppInfo) view.getTag();
            listener.onTrayItemClick(tray, item);
        }
    }
}
