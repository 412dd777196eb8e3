/*
 * Animates a GridHost toward the coordinates from its MoveActionItem. begin fixes the total offset
 * and running time, and applyProgress then moves the host step by step as progress advances.
 */
package com.prinedex.theme.sskin.action;

import android.os.Handler;

import java.util.Iterator;

class MoveActionRunnable extends TimedAnimation {
  private int deltaX, deltaY;
  private int appliedX, appliedY;
  private GridHost gridTarget;
  final MoveActionItem owner;

  public MoveActionRunnable(MoveActionItem owner, GridHost target, ActionItem item,
      Iterator nextIter, Handler handler) {
    super(target, item, nextIter, handler);
    this.owner = owner;

    setInterpolator(owner.interpolator);
    
    this.gridTarget = target;
  }

  @Override
  protected void begin() {
    /* 이동할 거리 구하기 */
    int initW, initH;
    int targetW, targetH;
    initW = gridTarget.getWidth();
    initH = gridTarget.getHeight();
    
    targetW = (int) owner.leftExpr.evaluateLong(gridTarget);
    targetH = (int) owner.topExpr.evaluateLong(gridTarget);
    
    /* 러닝 타임 정하기 */
    if (owner.durationExpr != null) {
      duration = owner.durationExpr.evaluateLong(target);
    } else if (owner.repeatCount < 0) {
      duration = owner.delay;
    } else {
      // 이동 거리에 비례하는 시간 (일정한 속도)
      final int dist = (int) Math.sqrt(Math.pow(targetW - initW, 2.0)
          + Math.pow(targetH - initH, 2.0));
      
      // With a 「count:delay」 timing and no expression, the time scales with the straight-line
      // distance. Moving from (0,0) to (30,40) gives a dist of 50, and "5:100" gives 50*100/5 =
      // 1000.
      duration = (long) ((dist * owner.delay) / (float) owner.repeatCount);
    }
    
    deltaX = targetW - initW;
    deltaY = targetH - initH;
    // Reset so each begin counts applied offsets from zero again.
    appliedX = 0;
    appliedY = 0;
    
    super.begin();
  }

  @Override
  protected void applyProgress(float progress) {
    // Only the change since the last step is added to the position read now. For example, deltaX
    // 10 at progress 0.25 rounds to 3, then at 0.5 gives 5, so the host moves by 2 more.
    int dx = Math.round(deltaX * progress);
    int dy = Math.round(deltaY * progress);
    
    if (dx == appliedX && dy == appliedY) {
      return;
    }
    
    /* 위치 변경하기 */
    int initW, initH;
    initW = gridTarget.getWidth();
    initH = gridTarget.getHeight();

    int relX, relY;
    
    relX = initW + (dx - appliedX);
    relY = initH + (dy - appliedY);
    
    gridTarget.setPosition(relX, relY);
    
    appliedX = dx;
    appliedY = dy;
  }

}
