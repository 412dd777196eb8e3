/*
 * Runnable that ApplyHandler posts 500 ms after each successful apply to send the THEME_APPLIED
 * broadcast through the activity.
 */
package com.prinedex.theme;

import android.content.Intent;

class ThemeAppliedBroadcast implements Runnable {
    final ApplyHandler handler;
    
    ThemeAppliedBroadcast(ApplyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Intent intent = new Intent("com.prinedex.slauncher.intent.action.THEME_APPLIED");
        handler.activity.sendBroadcast(intent);
    }
}
