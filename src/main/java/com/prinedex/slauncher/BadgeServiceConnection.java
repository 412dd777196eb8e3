/*
 * Callback for the badge service binding. On connect it stores the binder as the badge interface
 * on the launcher and notifies it; on disconnect it clears that reference.
 */
package com.prinedex.slauncher;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.prinedex.badge.BadgeServiceStub;

class BadgeServiceConnection implements ServiceConnection {
  final Launcher launcher;

  BadgeServiceConnection(Launcher launcher) {
    this.launcher = launcher;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    // This is set before onBadgeServiceConnected, so the launcher already has badgeService during
    // that call.
    launcher.badgeService = BadgeServiceStub.asInterface(service);
    launcher.onBadgeServiceConnected();
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    launcher.badgeService = null;
  }

}
