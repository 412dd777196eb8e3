package com.prinedex.theme.sskin.action;

import android.os.Handler;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

import java.util.Iterator;

class RemoveObjectActionRunnable extends ActionRunnable {
  final RemoveObjectActionItem owner;
  private ViewHost target10;

  public RemoveObjectActionRunnable(RemoveObjectActionItem owner, ViewHost target,
      ActionItem item, Iterator nextIter, Handler handler) {
    super(target, item, nextIter, handler);
    
    this.owner = owner;
    
    // target10 keeps the ViewHost type, which the update call needs.
    this.target10 = target;
  }
  
  @Override
  public void run() {
    LivebackDebug.debugObject("[RemoveObjectActionRunnable.run]");
    
    // The host is updated before the base run is called.
    target10.update();
    
    super.run();
  }
}
