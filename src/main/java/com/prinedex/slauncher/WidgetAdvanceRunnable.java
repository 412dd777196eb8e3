/*
 * Calls advance on one widget view when posted by WidgetAdvanceHandler; the cast relies on the
 * handler having checked that the view is Advanceable.
 */
package com.prinedex.slauncher;

import android.view.View;
import android.widget.Advanceable;

class WidgetAdvanceRunnable implements Runnable {
	private final WidgetAdvanceHandler handler;
	private final View view;
	
	WidgetAdvanceRunnable(WidgetAdvanceHandler handler, View view) {
		super();
		this.handler = handler;
		this.view = view;
	}
	
    @Override
    public void run() {
        ((Advanceable)view).advance();
    }
}
