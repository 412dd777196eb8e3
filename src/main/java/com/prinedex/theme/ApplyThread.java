/*
 * Runs the steps chosen by the request's changeMask on its own thread, in the fixed order main
 * theme, icon pack, point color, and skips every later step once one fails. It reads the
 * activity's live-background checkbox and wallpaper fields from this thread. The outcome goes back
 * to ApplyHandler as a what=2 message whose arg1 is 1 for success and 0 for failure, with the
 * request as obj.
 */
package com.prinedex.theme;

import android.os.Message;

class ApplyThread extends Thread {
    final ApplyHandler handler;
    final ApplyRequest request;
    
    ApplyThread(ApplyHandler handler, ApplyRequest request) {
        this.handler = handler;
        this.request = request;
    }
    
    @Override
    public void run() {
        boolean successful = true;
        int changeMask = request.changeMask;
        
        // Main theme applied
        if ((changeMask & ApplyRequest.MASK_THEME) != 0) {
            // The second argument is true only when the checkbox is both checked and enabled.
            successful = handler.activity.themeManager.getThemeManager().applyThemeKeepFiles(request.mainTheme,
                    handler.activity.liveBackCheck.isChecked()
                    && handler.activity.liveBackCheck.isEnabled());
            if (successful) {
                if (ThemeManager.isMultiWallpaper(request.mainTheme)) {
                    handler.activity.themeManager.getThemeManager().saveWallpaperSettings(
                            handler.activity.wallpaperChangeType,
                            null, handler.activity.wallpaperUsed);
                }
            }
        }
        
        // Icon applied
        if (successful && (changeMask & ApplyRequest.MASK_ICON) != 0) {
            successful = handler.activity.themeManager.getThemeManager().applyIconPack(request.iconTheme);
        }
        
        // Point color applied
        if (successful && (changeMask & ApplyRequest.MASK_POINT_COLOR) != 0) {
            successful = handler.activity.themeManager.getThemeManager().setPointColor(request.pointColor);
        }
        
        // Send the result
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = !successful ? 0 : 1;
        msg.obj = request;
        handler.sendMessage(msg);
    }
}
