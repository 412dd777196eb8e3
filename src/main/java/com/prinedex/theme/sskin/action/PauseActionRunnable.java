/*
 * Runnable for a pause item. It pauses its host, then lets the base run schedule the next item, so
 * the chain goes on past the pause.
 */
package com.prinedex.theme.sskin.action;

import android.os.Handler;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

import java.util.Iterator;

class PauseActionRunnable extends ActionRunnable {
  final PauseActionItem owner;

  public PauseActionRunnable(PauseActionItem owner, ActionHost target, ActionItem item,
      Iterator nextIter, Handler handler) {
    super(target, item, nextIter, handler);
    this.owner = owner; 
  }
  
  @Override
  public void run() {
    LivebackDebug.debugObject("[PauseActionRunnable.run]");
    
    // The host is paused before the next runnable is registered and posted.
    target.pause();
    
    super.run();
  }
}
