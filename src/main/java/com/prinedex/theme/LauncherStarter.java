/*
 * Runnable that ApplyHandler posts 500 ms after a successful apply when the request asks for it;
 * it starts the Launcher activity in a new task through the settings activity.
 */
package com.prinedex.theme;

import android.content.Intent;

import com.prinedex.slauncher.Launcher;

class LauncherStarter implements Runnable {
    final ApplyHandler handler;
    
    LauncherStarter(ApplyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Intent homeIntent = new Intent();
        homeIntent.setClass( handler.activity.getApplicationContext(), Launcher.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        handler.activity.startActivity(homeIntent);
    }
}
