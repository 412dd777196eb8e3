/*
 * Sets the host's state to the item's toState expression, evaluated against the host on each run,
 * then hands over to ActionRunnable.run.
 */
package com.prinedex.theme.sskin.action;

import android.os.Handler;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

import java.util.Iterator;

class ChangeStateActionRunnable extends ActionRunnable
{
	final ChangeStateActionItem actionItem;

	public ChangeStateActionRunnable(ChangeStateActionItem actionItem, ActionHost target, ActionItem action, Iterator<ActionItem> iter, Handler handler)
	{
		super(target, action, iter, handler);
		this.actionItem = actionItem;
	}
	
	@Override
	public void run()
	{
		// The expression is evaluated twice, once for this debug line and once for setState.
		LivebackDebug.debugObject("[ChangeStateActionRunnable.run]mToState="+actionItem.toState.evaluateString(target));
		target.setState(actionItem.toState.evaluateString(target));
		super.run();
	}

}
