/*
 * Runs the remove action once: it calls update on the ViewHost target, then passes control to
 * ActionRunnable.run.
 */
package com.prinedex.theme.sskin.action;

import android.os.Handler;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

import java.util.Iterator;

class RemoveObjectActionRunnable extends ActionRunnable {
  final RemoveObjectActionItem owner;
  private ViewHost viewTarget;

  public RemoveObjectActionRunnable(RemoveObjectActionItem owner, ViewHost target,
      ActionItem item, Iterator nextIter, Handler handler) {
    super(target, item, nextIter, handler);
    
    this.owner = owner;
    
    // viewTarget keeps the ViewHost type, which the update call needs.
    this.viewTarget = target;
  }
  
  @Override
  public void run() {
    LivebackDebug.debugObject("[RemoveObjectActionRunnable.run]");
    
    // update runs before super.run(), so the view work is done before the base run continues.
    viewTarget.update();
    
    super.run();
  }
}
