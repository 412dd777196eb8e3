/*
 * Plays a page change as a timed animation. The transition effect is built at progress 0 when the
 * runnable is created. Each progress step is pushed into the effect before the host reloads, and
 * the host cache is cleared after the animation ends.
 */
package com.prinedex.theme.sskin.action;

import android.os.Handler;

import com.prinedex.theme.sskin.api.TransitionEffect;

import java.util.Iterator;

class ChangePageActionRunnable extends TimedAnimation
{
	final ChangePageActionItem actionItem;
	
	private final TransitionEffect transition;
	private ThemeHost pageTarget;
		
	public ChangePageActionRunnable(ChangePageActionItem actionItem, ThemeHost target, ActionItem action, Iterator<ActionItem> iter, Handler handler)
	{
		super(target, action, iter, handler);
		this.actionItem = actionItem;
		transition = TransitionEffect.createEffect(actionItem.effect);
		transition.setProgress(0.0f);
		if (actionItem.duration != null)
			duration = actionItem.duration.evaluateLong(target);
		setInterpolator(actionItem.interpolator);
		pageTarget = target;
	}

	@Override
	protected boolean canStart() {
		boolean canStart = super.canStart();
		// Starting also waits until the host reports the target page as loaded.
		boolean pageLoaded = pageTarget.isLoaded(actionItem.targetPage);
		return canStart && pageLoaded;
	}

	@Override
	protected void begin() {
		pageTarget.showItem(transition, actionItem.fromLeft);
		pageTarget.refresh();
		super.begin();
	}
	
	@Override
	protected void applyProgress(float progress)
	{
		transition.setProgress(progress);
		pageTarget.reload();
	}
	
	@Override
	protected void end()
	{
		super.end();
		pageTarget.clearCache();
	}
}
