/*
 * When run, evaluates the item's left and top expressions against the ThemeHost, passes them with
 * the object name to setSize, then continues with ActionRunnable.run.
 */
package com.prinedex.theme.sskin.action;

import android.os.Handler;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

import java.util.Iterator;

class CreateObjectActionRunnable extends ActionRunnable {
	final CreateObjectActionItem actionItem;
	private ThemeHost pageTarget;
	public CreateObjectActionRunnable(CreateObjectActionItem actionItem,
			ThemeHost target, ActionItem action, Iterator<ActionItem> iter, Handler handler) {
		super(target, action, iter, handler);
		this.actionItem = actionItem;
		pageTarget = target;
	}

	@Override
	public void run() {
		LivebackDebug.debugObject("[CreateObjectActionRunnable.run]");
		
		// The long results are narrowed to int, which keeps only the low 32 bits of values outside
		// the int range.
		int left = (int) actionItem.left.evaluateLong(pageTarget);
		int top = (int)actionItem.top.evaluateLong(pageTarget);
		
		pageTarget.setSize(actionItem.objectName, left, top);
		super.run();
	}

}
