/*
 * Deferred reset of the tray: zeroes x and y in the given drag-layer layout params, makes the tray
 * visible and requests layout so the new position takes effect.
 */
package com.prinedex.slauncher;

import android.view.View;

class TrayResetRunnable implements Runnable {
    final Launcher launcher;
    final DragLayer.LayoutParams state;
    final TrayLayout tray;
    
    TrayResetRunnable(Launcher launcher,
            DragLayer.LayoutParams state,
            TrayLayout tray) {
        this.launcher = launcher;
        this.state = state;
        this.tray = tray;
    }
    
    @Override
    public void run() {
        state.x = 0;
        state.y = 0;
        tray.setVisibility(View.VISIBLE);
        tray.requestLayout();
    }
    
}
