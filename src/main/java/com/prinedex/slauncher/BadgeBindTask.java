/*
 * Binds the launcher to BadgeService at most once, since it only acts while
 * launcher.badgeConnection is null.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.Intent;

import com.prinedex.badge.BadgeService;

class BadgeBindTask implements Runnable {
    final Launcher launcher;
    
    BadgeBindTask(Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void run() {
        if (launcher.badgeConnection == null) {
            // The field is assigned before bindService, so a repeated run sees a non-null
            // connection and skips binding.
            launcher.badgeConnection = new BadgeServiceConnection(launcher);
            Intent intent = new Intent(launcher, BadgeService.class);
            // BIND_AUTO_CREATE creates the service if it is not already running.
            launcher.bindService(intent,
                    launcher.badgeConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }
    
}
