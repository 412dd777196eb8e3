/*
 * Animates a relative move of a GridHost. The offsets and duration are computed when the animation
 * begins, and each progress step sends only the change since the previous step to the host.
 */
package com.prinedex.theme.sskin.action;

import android.os.Handler;

import java.util.Iterator;

class DeltaMoveActionRunnable extends TimedAnimation
{
	final DeltaMoveActionItem actionItem;
private GridHost gridTarget;
private int totalDeltaX;
private int totalDeltaY;
/**
 * Part of the total offset already sent; begin resets it to zero so a restarted animation starts
 * over.
 */
private int appliedDeltaX;
private int appliedDeltaY;
		
	public DeltaMoveActionRunnable(DeltaMoveActionItem actionItem, GridHost target, ActionItem action, Iterator<ActionItem> iter, Handler handler)
	{
		super(target, action, iter, handler);
		this.actionItem = actionItem;
		setInterpolator(actionItem.interpolator);
		gridTarget = target;
	}
	
	@Override
	protected void begin()
	{
		int deltaX = (int)actionItem.deltaX.evaluateLong(gridTarget);
		int deltaY = (int)actionItem.deltaY.evaluateLong(gridTarget);
		if(actionItem.durationExpr != null ) {
			duration = actionItem.durationExpr.evaluateLong(target);
		} else {
			// no duration expression: use the delay as is, or scale it by the move distance
			if (actionItem.repeatCount < 0)
			{
				duration = actionItem.delay;
			}
			else
			{
				// Example without durationExpr: deltas 30 and 40 give a truncated distance of 50,
				// and with delay 20 and repeatCount 10 the duration is 50 * 20 / 10 = 100.
				duration =
					(long)((float)((int)Math.sqrt(Math.pow(deltaX, 2)+Math.pow(deltaY, 2)) * actionItem.delay)/actionItem.repeatCount);
			}
		}
		totalDeltaX = deltaX;
		totalDeltaY = deltaY;
		appliedDeltaX = 0;
		appliedDeltaY = 0;
		super.begin();
	}
	
	@Override
	protected void applyProgress(float progress)
	{
		// Each target is rounded, so a total of 50 at progress 0.5 gives 25; with 10 already
		// applied, the step sent is 15.
		int deltaX = Math.round(totalDeltaX * progress);
		int deltaY = Math.round(totalDeltaY * progress);
		int w = gridTarget.getWidth();
		int h = gridTarget.getHeight();
		// apply only the part of the move not applied yet
		int dX = deltaX - appliedDeltaX;
		int dY = deltaY - appliedDeltaY;
		if (dX != 0 || dY != 0)
		{
			gridTarget.setPosition(w + dX, h + dY);
			appliedDeltaX = deltaX;
			appliedDeltaY = deltaY;
		}
	}
}
