package com.prinedex.theme.sskin.action;

import android.os.Handler;

import java.util.Iterator;

class EnableTriggerActionRunnable extends ActionRunnable
{
	final EnableTriggerActionItem actionItem;

	public EnableTriggerActionRunnable(EnableTriggerActionItem actionItem, ActionHost target, ActionItem action, Iterator<ActionItem> iter, Handler handler)
	{
		super(target, action, iter, handler);
		this.actionItem = actionItem;
	}

	@Override
	public void run()
	{
		// The trigger name and flag are handed to setTriggerEnabled. Any ActionHost is accepted.
		target.setTriggerEnabled(actionItem.triggerName, actionItem.enabled);
		super.run();
	}

}
