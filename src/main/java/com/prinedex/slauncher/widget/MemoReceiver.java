/*
 * Reloads the memo through accept when a broadcast names its widget id. The action is not checked,
 * and a missing or negative homeWidgetId never matches.
 */
package com.prinedex.slauncher.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MemoReceiver extends BroadcastReceiver {
	
	final Memo memo;
	
	MemoReceiver(Memo memo) {
		this.memo = memo;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		int widgetId = intent.getIntExtra("homeWidgetId", -1);
		if (widgetId > -1 && widgetId == memo.mWidgetId) {
			memo.accept(context, widgetId);
		}
	}
}
